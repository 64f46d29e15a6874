/*
 * Paging helpers shared by both base list types. bindList wires clicks, a vertical linear layout
 * and the two gestures to a load callback. showPage then takes the fetched rows, updates the
 * adapter and ends the refresh or load-more animation. The page number passes from the gesture,
 * through the caller's fields, into showPage.
 */
package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.template.common.adapter.BaseRecyclerAdapter

/**
 * 列表页面与列表Fragment共用：点击交给onItemClick，下拉刷新load(false)，上拉加载load(true)
 */
internal fun bindList(
    refreshLayout: SmartRefreshLayout,
    recyclerView: RecyclerView,
    adapter: BaseRecyclerAdapter<*>,
    onItemClick: (View, Int) -> Unit,
    load: (nextPage: Boolean) -> Unit
) {
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) = onItemClick(view, position)
    })
    // Every list gets a vertical LinearLayoutManager; grids need this replaced afterwards.
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = adapter
    refreshLayout.setOnRefreshListener { load(false) }
    refreshLayout.setOnLoadMoreListener { load(true) }
}

/**
 * 第1页替换数据，之后追加；不足一页时不再加载更多
 */
internal fun showPage(
    refreshLayout: SmartRefreshLayout,
    adapter: BaseRecyclerAdapter<*>,
    list: List<*>?,
    page: Int,
    pageSize: Int
) {
    // A null result is treated as an empty page, so the spinner still stops.
    val data = list ?: emptyList<Any>()
    // With pageSize 10, a page of 7 rows sets noMoreData, and a page of exactly 10 leaves
    // load-more enabled.
    val noMoreData = data.size < pageSize
    if (page == 1) {
        adapter.updateData(data)
        refreshLayout.finishRefresh()
        // On a refresh the flag is set both ways, so a list that had ended can load more again.
        refreshLayout.setNoMoreData(noMoreData)
    } else {
        adapter.addData(data)
        if (noMoreData) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
    }
}
