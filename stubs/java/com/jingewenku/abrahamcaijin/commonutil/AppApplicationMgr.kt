// Stand-in for AppApplicationMgr (com.jingewenku.abrahamcaijin:commonutil), which no registry serves.
package com.jingewenku.abrahamcaijin.commonutil

import android.content.Context

object AppApplicationMgr {
    @JvmStatic
    fun getAppName(context: Context): String =
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()
}
