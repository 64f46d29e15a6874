/*
 * Base screen for paged lists. initView wires the title bar, the refresh layout and the subclass
 * adapter through bindList. A pull or load-more gesture sets page and then calls the subclass
 * loadData. The subclass then passes the fetched rows to refreshData, which uses page and pageSize
 * to decide whether to replace or append.
 */
package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 列表页面：标题栏 + 下拉刷新/上拉加载 + 列表
 */
abstract class BaseListActivity : BaseActivity() {

    lateinit var titleBar: CommonTitleBar
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: BaseRecyclerAdapter<*>
    /**
     * Page numbers start at 1; page 1 means "replace the list" in showPage.
     */
    var page = 1
    var pageSize = 10

    override fun getLayoutId(): Int = R.layout.activity_base_list

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    open fun onItemClick(view: View, position: Int) {}

    open fun onItemChildClick(view: View, position: Int) {}

    override fun initView() {
        titleBar = findViewById(R.id.titleBar)
        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        titleBar.leftImageButton.setOnClickListener { finish() }

        adapter = initAdapter()
        bindList(refreshLayout, recyclerView, adapter, ::onItemClick) { nextPage ->
            page = if (nextPage) page + 1 else 1
            loadData()
        }
    }

    /**
     * Must be called after the fetch for the current page, because showPage reads page to choose
     * between replacing and appending.
     */
    fun refreshData(list: List<*>?) = showPage(refreshLayout, adapter, list, page, pageSize)
}
