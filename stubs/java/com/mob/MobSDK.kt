// Stand-in for MobSDK (com.mob), which no registry serves: records the privacy-policy grant; the sharing
// service behind it is not rebuilt.
package com.mob

object MobSDK {
    var isPolicyGranted: Boolean? = null
        private set

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean, callback: Any?) {
        isPolicyGranted = granted
    }
}
