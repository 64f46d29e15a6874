/*
 * Copies the "type" int extra of the launching intent into CatalogListActivity.type when ARouter
 * injects the activity, keeping the field's current value, -1 by default, if the extra is absent.
 */
package com.syrifen.template.ui.study

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CatalogListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as CatalogListActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
