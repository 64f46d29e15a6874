/*
 * Hosts one routed Fragment under a title bar. initView, which BaseActivity.onCreate runs, reads
 * the "title" and "path" extras, asks ARouter to build the fragment and adds it to flContainer.
 */
package com.template.common.activity

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 装载 "path" 路由对应的 Fragment，标题为 "title"，其余 extras（如 "type"）作为 Fragment 参数
 * */
class ContainerActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_container
    }

    override fun initView() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = intent.getStringExtra("title")
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
        // All intent extras, including "path" and "title", become the fragment's arguments. The
        // cast throws if the route does not resolve to a Fragment.
        val fragment = ARouter.getInstance()
            .build(intent.getStringExtra("path"))
            .with(intent.extras)
            .navigation() as Fragment
        supportFragmentManager.beginTransaction()
            .add(R.id.flContainer, fragment)
            .commit()
    }
}
