/*
 * About screen that shows the app name and a version label; initData runs after initView, when the
 * synthetic view references are usable.
 */
package com.template.user.activity

import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr
import com.template.common.base.BaseActivity
import com.template.user.R
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        titleBar.centerTextView.text = "关于我们"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        tvAppName.text = AppApplicationMgr.getAppName(this)
        // Version label built as "V" plus versionName, e.g. "V1.2.0".
        tvVersion.text = "V${packageManager.getPackageInfo(packageName, 0).versionName}"
    }
}
