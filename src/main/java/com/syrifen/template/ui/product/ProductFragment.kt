/*
 * Shows a paged product list, either browsed by type and sort order or, in search mode, queried
 * with a keyword from the "to_search" bus channel. getInstance packs the settings into the
 * arguments bundle, and initArguments reads them back into the private fields. initView then
 * adjusts the title bar and the refresh layout. loadData sends either the browse request or the
 * search request, and both end in refreshData.
 */
package com.syrifen.template.ui.product

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.syrifen.template.R
import com.syrifen.template.adapter.ProductAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.net.Product
import com.template.common.net.RetrofitManager
import com.template.common.utils.LiveDataBus
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ProductFragment : BaseListFragment() {
    private var type:String = ""
    private var sort:String = ""
    private var searchType:String?=null
    private var isSearch  = false
    private var isEnableRefresh  = true
    companion object {
        /**
         * With the defaults, the list browses the default type sorted by "new", with refresh and
         * load-more enabled.
         */
        fun getInstance(type:String ="期货交易",sort:String ="new",isSearch:Boolean=false,isEnableRefresh:Boolean=true): ProductFragment  {
            return  ProductFragment ().apply {
                arguments = Bundle().apply {
                    putString("type",type)
                    putString("sort",sort)
                    putBoolean("isSearch",isSearch)
                    putBoolean("isEnableRefresh",isEnableRefresh)

                }
            }
        }
    }
    override fun initArguments() {
        super.initArguments()
        arguments!!.apply {
            type = getString("type","期货交易")
            isSearch = getBoolean("isSearch")
            // No default is given here, so a bundle without this key turns refresh off; bundles
            // built by getInstance always include it.
            isEnableRefresh = getBoolean("isEnableRefresh")
            sort = getString("sort","new")
        }

    }
    override fun initAdapter(): BaseRecyclerAdapter<*> {
       return ProductAdapter(requireContext())
    }

    override fun onItemClick(view: View, position: Int) {
        ARouterUtil.toProductDetailActivity(adapter.datas[position] as Product)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }


    override fun  initView(view: View) {
        super. initView(view)
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerSearchEditText.hint =getString(R.string.txt_search_hint)
        recyclerView.addDivider(requireContext(), R.drawable.shape_divider_1dp)
        // The title bar and its search box are hidden in search mode and whenever refresh is
        // turned off.
        if (isSearch|| !isEnableRefresh){
            requireView().findViewById<CommonTitleBar>(R.id.titleBar).visibility = View.GONE
        }
        refreshLayout?.setEnableRefresh(isEnableRefresh)
        refreshLayout?.setEnableLoadMore(isEnableRefresh)
    }

    override fun initLiveDataBus() {
        super.initLiveDataBus()
        if (isSearch) LiveDataBus.get().with("to_search", String::class.java).observe(this, object :
            Observer<String> {
            override fun onChanged(keyword: String?) {
                page = 1
                // The keyword is stored in searchType and later sent as the type argument of
                // loadProductList, together with the current sort.
                searchType = keyword
                toSearch()
            }
        })
    }

    override fun setListener() {
        super.setListener()
        // Tapping the title bar's search box opens the search activity.
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerSearchEditText.setOnClickListener {
            startARouterActivity(ARouterUtil.ACTIVITY_SEARCH)
        }
    }
    override fun loadData() {
        super.loadData()
        if (isSearch) {
            toSearch()
            return
        }
        RetrofitManager.loadProductList(page, pageSize,type,sort,{ data ->
                  refreshData(data)
        })
    }
    private fun toSearch(){
        // Does nothing until a keyword has arrived, so the first loadData in search mode sends no
        // request.
        searchType?.let {
            RetrofitManager.loadProductList(page, pageSize,it,sort,{ data ->
                refreshData(data)
            })
        }
    }

    override fun getLayoutId(): Int {
        // This layout must contain R.id.titleBar, because initView and setListener look it up and
        // use it directly.
        return R.layout.fragment_product
    }

}
