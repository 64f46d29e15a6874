/*
 * Injects the "gonggao" Parcelable extra from the activity's intent into its gongGao field.
 */
package com.syrifen.template.ui.gonggao

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.data.json.GongGao

// ARouter resolves this class by its generated name.
open class `GongGaoDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given anything other than a
        // GongGaoDetailActivity.
        val substitute = target as GongGaoDetailActivity
        substitute.gongGao =
            substitute.intent.getParcelableExtra<GongGao>("gonggao")
    }
}
