package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
        adapter.seOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@BaseListFragment.onItemClick(view, position)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            loadData()
        }
    }

    /**
     * 第1页替换数据，之后追加；不足一页时不再加载更多
     */
    fun refreshData(list: List<*>?) {
        val data = list ?: emptyList<Any>()
        val noMoreData = data.size < pageSize
        if (page == 1) {
            adapter.updateData(data)
            refreshLayout.finishRefresh()
            refreshLayout.setNoMoreData(noMoreData)
        } else {
            adapter.addData(data)
            if (noMoreData) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        }
    }
}
