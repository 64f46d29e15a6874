/*
 * Fragment template that inflates getLayoutId and then, in onViewCreated, runs ARouter injection
 * and the hooks initArguments, initView, initLiveDataBus, setListener and loadData in that order.
 * startARouterActivity opens a routed screen.
 */
package com.template.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun initArguments() {}

    open fun initLiveDataBus() {}

    open fun setListener() {}

    open fun loadData() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs here, so @Autowired fields are still empty in onCreate and onCreateView.
        ARouter.getInstance().inject(this)
        initArguments()
        initView(view)
        initLiveDataBus()
        setListener()
        loadData()
    }

    fun startARouterActivity(path: String) {
        // requireContext throws if the fragment is not attached.
        ARouter.getInstance().build(path).navigation(requireContext())
    }
}
