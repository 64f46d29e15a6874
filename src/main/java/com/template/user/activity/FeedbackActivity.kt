/*
 * Feedback screen. On submit it checks that the input is not empty, shows a thank-you toast and
 * closes. Nothing is sent anywhere.
 */
package com.template.user.activity

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.user.R
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        titleBar.centerTextView.text = "意见反馈"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun setListener() {
        btnSubmit.setOnClickListener {
            // Only an empty field is rejected; text that is only spaces passes.
            if (etContent.text.toString().isEmpty()) {
                ToastUtils.s(this, "请输入反馈内容")
                return@setOnClickListener
            }
            // 没有反馈服务，只提示
            ToastUtils.s(this, "感谢您的反馈")
            finish()
        }
    }
}
