/*
 * Shows a paged list of news items, either browsed by column and type or searched by keyword.
 * ARouter's injector fills the four annotated fields from the fragment arguments. In search mode
 * nothing loads until a keyword arrives on the "to_search" bus channel, which resets to page 1 and
 * fetches through toSearch. Both load paths drop items lacking a title or author before passing
 * the rest to refreshData, and tapping a row opens that item's detail screen.
 */
package com.syrifen.template.ui.news

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.syrifen.template.adapter.NewsAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.net.News
import com.template.common.net.RetrofitManager
import com.template.common.utils.LiveDataBus
import com.template.user.utils.ARouterUtil

//新闻列表：按column和type加载，搜索模式下按"to_search"传来的关键字搜索
class NewsFragment : BaseListFragment() {
    /**
     * Set from the "isSearch" argument by the injector; a missing key reads as false.
     */
    @Autowired
    @JvmField
    var isSearch: Boolean=false
    @Autowired
    @JvmField
    var column: String=""
    @Autowired
    @JvmField
    var type: String=""
    /**
     * Turns both pull-to-refresh and load-more on or off in initView.
     */
    @Autowired
    @JvmField
    var isEnableRefresh: Boolean=true
    /**
     * Holds the latest search keyword and stays null until the bus delivers one, so toSearch sends
     * nothing before then.
     */
    private var query:String? =null

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return NewsAdapter(requireContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView.addDivider(requireContext(), R.drawable.shape_divider_1dp)
        refreshLayout?.setEnableRefresh(isEnableRefresh)
        refreshLayout?.setEnableLoadMore(isEnableRefresh)
    }

    override fun onItemClick(view: View, position: Int) {
        val item = adapter.datas[position] as News
        ARouterUtil.toNewsDetailActivity(item)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun initLiveDataBus() {
        super.initLiveDataBus()
        if (isSearch) LiveDataBus.get().with("to_search", String::class.java).observe(this, object :
            Observer<String?> {
            override fun onChanged(keyword: String?) {
                page = 1
                query = keyword
                toSearch()
            }

        })
    }

    override fun loadData() {
        super.loadData()
        if (isSearch) {
            toSearch()
            return
        }
        // The browse call gets page minus one, while searchNews gets page unchanged, so page 1
        // goes out here as 0.
        RetrofitManager.loadNews(column, type, page - 1,{ items ->
            items.filter {
                it.title != null && it.author!= null
            }.let {
                refreshData(it)
            }
        })
    }
    private fun toSearch(){
        query?.let {
            RetrofitManager.searchNews(it,page) { items ->
                items.filter {
                    it.title != null && it.author!= null
                }.let {
                    refreshData(it)
                }
            }
        }
    }
}
