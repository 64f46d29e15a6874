package com.syrifen.template.ui.news

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired"
class `NewsFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if this injector is handed anything but a NewsFragment.
        val substitute = target as NewsFragment
        // Throws if the fragment was created without arguments.
        // A missing key keeps the field's default, so an omitted "isEnableRefresh" leaves refresh on.
        substitute.column = substitute.arguments!!.getString("column") ?: substitute.column
        substitute.type = substitute.arguments!!.getString("type") ?: substitute.type
        substitute.isSearch = substitute.arguments!!.getBoolean("isSearch")
        substitute.isEnableRefresh= substitute.arguments!!.getBoolean("isEnableRefresh", substitute.isEnableRefresh)
    }
}
