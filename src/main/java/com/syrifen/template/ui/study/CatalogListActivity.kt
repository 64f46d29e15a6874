/*
 * Lists catalog entries of one of three kinds, chosen by the routed int type: TYPE_EXAM,
 * TYPE_SECTION or TYPE_SUBJECT. That value picks the adapter, the title, the DBDataManager query
 * and the paper type handed to DaTiActivity when an item is tapped. Any other value gives an empty
 * title, a null query result and paper type -1.
 */
package com.syrifen.template.ui.study

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.syrifen.template.adapter.ChapterAdapter
import com.syrifen.template.adapter.ExamAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListActivity
import com.template.common.data.db.Catalog
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.DBDataManager
import com.template.user.utils.ARouterUtil

class CatalogListActivity : BaseListActivity() {

    @JvmField
    @Autowired
    var type: Int = -1

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return if (type == TYPE_EXAM) {
            ExamAdapter(this)
        } else {
            ChapterAdapter(this)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        with(adapter.datas[position] as Catalog) {
            // Paper type passed on to the answering screen
            val paperType = when (type) {
                TYPE_EXAM -> DaTiActivity.TYPE_KAOSHI
                TYPE_SECTION -> DaTiActivity.TYPE_ZHANGJIE
                TYPE_SUBJECT -> DaTiActivity.TYPE_ZHENTI
                else -> -1
            }
            ARouterUtil.toDaTiActivity(title, id, paperType)
        }
    }

    override fun onItemChildClick(view: View, position: Int) {

    }

    override fun initView() {
        super.initView()
        recyclerView?.addDivider(this, R.drawable.shape_divider_1dp)

        val title = when (type) {
            TYPE_EXAM -> "模拟考试"
            TYPE_SECTION -> "章节练习"
            TYPE_SUBJECT -> "历年真题"
            else -> ""
        }
        titleBar.centerTextView.text = title

        // The whole list comes from one database query, so paging is turned off.
        refreshLayout.setEnableLoadMore(false)
    }

    override fun loadData() {
        super.loadData()

        // The block's result, a list or null for an unknown type, is handed to refreshData.
        load {
            when (type) {
                TYPE_EXAM -> {
                    DBDataManager.getExamList()
                }
                TYPE_SECTION -> {
                    DBDataManager.getSectionList()
                }
                TYPE_SUBJECT -> {
                    DBDataManager.getSubjectList()
                }
                else -> null
            }
        } then {
            refreshData(it)
        }
    }

    companion object {
        const val TYPE_EXAM = 1
        const val TYPE_SECTION = 2
        const val TYPE_SUBJECT = 3
    }
}
