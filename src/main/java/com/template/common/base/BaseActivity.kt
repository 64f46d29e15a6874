/*
 * Screen template whose onCreate sets the layout, runs ARouter injection, then calls initView,
 * initData, initLiveDataBus, setListener and loadData in that order. Subclasses must supply only
 * the layout and initView.
 */
package com.template.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {}

    open fun initLiveDataBus() {}

    open fun setListener() {}

    open fun loadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // 填充@Autowired字段
        ARouter.getInstance().inject(this)
        // The layout is set and injected fields are filled by now, so initView can look up views
        // and use routed arguments.
        initView()
        initData()
        initLiveDataBus()
        setListener()
        loadData()
    }
}
