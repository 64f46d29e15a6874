/*
 * Lists announcements in a RecyclerView with dividers and opens the detail screen when a row is
 * tapped. loadData fetches the whole list from JsonDataManager in one call and hands it to
 * refreshData. Load-more is turned off because there is no paging, so the list changes only on
 * refresh.
 */
package com.syrifen.template.ui.gonggao

import android.view.View

import com.syrifen.template.R
import com.syrifen.template.adapter.GongGaoAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.json.GongGao
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.JsonDataManager
import com.template.user.utils.ARouterUtil

/**
 * 公告
 * */
class GongGaoFragment : BaseListFragment() {
    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return GongGaoAdapter(requireContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView?.addDivider(requireContext(), R.drawable.shape_divider_1dp)
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onItemClick(view: View, position: Int) {
        // The cast assumes every item in the adapter data is a GongGao, as GongGaoAdapter is
        // filled from getGongGaoList.
        val gongGao = adapter.datas[position] as GongGao
        ARouterUtil.toGongGaoDetailActivity(gongGao)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun loadData() {
        super.loadData()
        // The then block receives the fetched list as it and replaces the adapter's rows with it.
        load { JsonDataManager.getGongGaoList(requireContext()) }.then {
            refreshData(it)
        }
    }
}
