/*
 * Lists the products the logged-in user liked or viewed, depending on type. The ids come from
 * local like rows, newest first, and the product data from a single network request. An empty id
 * list shows an empty page without any request.
 */
package com.syrifen.template.ui.like

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.syrifen.template.adapter.ProductAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListActivity
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

/**
 * 浏览足迹 / 点赞的商品
 * */
class LikeProductActivity : BaseListActivity() {

    // "footprint" 或 "product"
    @Autowired
    @JvmField
    var type: String = ""

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return ProductAdapter(this)
    }

    override fun onItemClick(view: View, position: Int) {
        ARouterUtil.toProductDetailActivity(adapter.datas[position] as Product)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun initView() {
        super.initView()
        recyclerView?.addDivider(this, R.drawable.shape_divider_1dp)
        // Any type other than footprint gets the liked-products title.
        titleBar.centerTextView.text = if (type == "footprint") "浏览足迹" else "点赞的商品"
        refreshLayout.setEnableLoadMore(false)
    }

    override fun loadData() {
        super.loadData()
        val ids = DBDataManager.loadLikeByType(UserManager.mUser!!.id, type)
            .sortedByDescending { it.time }
            .map { it.likeId }
        if (ids.isEmpty()) {
            refreshData(emptyList<Product>())
            return
        }
        // The ids are sent as one comma-separated string, and the reply is reordered by each
        // product's index in ids. For example, ids [7, 3] with a reply of products 3 then 7 shows
        // 7 then 3. A product whose id is not in ids gets index -1 and comes first.
        RetrofitManager.loadProductList(ids.joinToString(",")) { data ->
            // 按点赞时间排列
            refreshData(data.sortedBy { ids.indexOf(it.id.toString()) })
        }
    }
}
