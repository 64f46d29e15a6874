/*
 * Fills the answer-sheet grid: each Problem gets a cell numbered from its position, starting at 1,
 * coloured by its answer state. In exam mode (isKaoShi, false by default) a cell only shows
 * answered or not; otherwise an answered cell is marked right or wrong against rightAnswer. Every
 * branch sets both background and text colour, so recycled cells drop their earlier state.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Problem

class DaTiKaAdapter(private val context: Context, private val isKaoShi: Boolean = false) :
    BaseRecyclerAdapter<Problem>(context) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Problem
        val tvValue = holder.getView<TextView>(R.id.tvValue)
        tvValue.text = (position + 1).toString()

        if (isKaoShi) {
            //考试
            if (TextUtils.isEmpty(item.myAnswer)) {
                tvValue.setBackgroundResource(R.drawable.shape_circle_normal)
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.theme))
            } else {
                tvValue.setBackgroundResource(R.drawable.shape_circle_select)
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        } else {
            val rightAnswer = item.rightAnswer
            val answer = item.myAnswer
            // Null and empty myAnswer both count as unanswered, as TextUtils.isEmpty does in the
            // exam branch.
            if (answer.isNullOrEmpty()) {
                tvValue.setBackgroundResource(R.drawable.shape_circle_normal)
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.theme))
            } else {
                // 1.多选题的排序要和正确答案一样
                // 2.成为错题的条件：答案选择遗漏了某项
                if (rightAnswer.replace(",", "") == item.myAnswer) {
                    tvValue.setBackgroundResource(R.drawable.shape_circle_answer_right)
                    tvValue.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    tvValue.setBackgroundResource(R.drawable.shape_circle_answer_error)
                    tvValue.setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_exam_result
    }
}
