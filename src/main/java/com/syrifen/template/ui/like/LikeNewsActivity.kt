/*
 * Lists, newest first, the news the logged-in user has liked, rebuilt from local like rows without
 * a network request. Tapping an item opens its detail page.
 */
package com.syrifen.template.ui.like

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.gson.Gson
import com.syrifen.template.R
import com.syrifen.template.adapter.NewsAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListActivity
import com.template.common.data.net.News
import com.template.common.manager.DBDataManager
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

/**
 * 点赞的资讯
 * */
class LikeNewsActivity : BaseListActivity() {

    /**
     * Defaults to news, the TYPE under which NewsDetailActivity stores likes. A type intent extra
     * replaces it through the Autowired class.
     */
    @Autowired
    @JvmField
    var type: String = "news"

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return NewsAdapter(this)
    }

    override fun onItemClick(view: View, position: Int) {
        ARouterUtil.toNewsDetailActivity(adapter.datas[position] as News)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun initView() {
        super.initView()
        recyclerView?.addDivider(this, R.drawable.shape_divider_1dp)
        titleBar.centerTextView.text = "点赞的资讯"
        // The whole list comes from the database in one call, so there is no further page to load.
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Needs a logged-in user: mUser!! throws when there is none.
     */
    override fun loadData() {
        super.loadData()
        // likeId 存的是资讯的json
        val list = DBDataManager.loadLikeByType(UserManager.mUser!!.id, type)
            .sortedByDescending { it.time }
            .map { Gson().fromJson(it.likeId, News::class.java) }
        refreshData(list)
    }
}
