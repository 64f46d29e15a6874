/*
 * Fragment counterpart of the paged-list screen, without a title bar. bindList sets page before it
 * calls loadData. The subclass then hands the fetched rows to refreshData, which replaces the rows
 * on page 1 and appends them on later pages.
 */
package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter

/**
 * 列表Fragment：下拉刷新/上拉加载 + 列表
 */
abstract class BaseListFragment : BaseFragment() {

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: BaseRecyclerAdapter<*>
    /**
     * Starts at 1. Refresh sets it back to 1 and load-more adds one, both before loadData runs.
     */
    var page = 1
    var pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_base_list

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    open fun onItemClick(view: View, position: Int) {}

    open fun onItemChildClick(view: View, position: Int) {}

    override fun initView(view: View) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        adapter = initAdapter()
        bindList(refreshLayout, recyclerView, adapter, ::onItemClick) { nextPage ->
            page = if (nextPage) page + 1 else 1
            loadData()
        }
    }

    /**
     * Call this once per fetch, while page still holds the page that was requested.
     */
    fun refreshData(list: List<*>?) = showPage(refreshLayout, adapter, list, page, pageSize)
}
