/*
 * Lists exams from Catalog rows, each with its title, total question count and the last score read
 * from SPUtils under a key built from the row id.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Catalog
import com.template.common.utils.SPUtils
import com.template.user.R

class ExamAdapter(private val context: Context) : BaseRecyclerAdapter<Catalog>(context) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Catalog
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvMark = holder.getView<TextView>(com.syrifen.template.R.id.tvMark)
        val tvAll = holder.getView<TextView>(com.syrifen.template.R.id.tvAll)
        tvTitle.text = item.title

        // The key is exam_result_ plus the id, e.g. exam_result_7 for id 7; TextUtils.isEmpty
        // treats both null and an empty string as no record.
        val mark = SPUtils.getString(context, "exam_result_" + item.id)
        if (TextUtils.isEmpty(mark)) {
            tvMark.text = "上次成绩：无考试记录"
        } else {
            tvMark.text = "上次成绩：$mark"
        }
        // e.g. allTopic 50 shows 共50题.
        tvAll.text = "共" + item.allTopic + "题"
    }

    override fun getItemLayoutId(): Int {
        return com.syrifen.template.R.layout.item_exam
    }
}
