/*
 * Shows one announcement received as the "gonggao" extra, filling the title, content, time and
 * origin views; the title bar's back button closes the screen.
 */
package com.syrifen.template.ui.gonggao

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.common.data.json.GongGao
import kotlinx.android.synthetic.main.activity_gonggao_detail.*

/**
 * 公告详情
 * */
class GongGaoDetailActivity : BaseActivity() {

    // This is filled from the intent extra with the same key. If it stays null, initData leaves
    // every text view as the layout set it.
    @Autowired(name = "gonggao")
    @JvmField
    var gongGao: GongGao? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_gonggao_detail
    }

    override fun initView() {
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        gongGao?.apply {
            tvTitle.text = title
            tvContent.text = content
            tvTime.text = time
            tvOrigin.text = origin
        }
    }
}
