/*
 * Binds the answer options of one question, taking each option marker's shape from the question
 * type and its colour from selection, exam mode and correctness. isKaoShi is fixed at
 * construction, while day/night mode and the font size offset are mutable state read on every
 * bind. The set methods only store a value, so they must be called before rows bind; the notify
 * methods store it and rebind every row.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Option

class ChapterOptionAdapter(private val context: Context, private val isKaoShi: Boolean) :
    BaseRecyclerAdapter<Option>(context) {

    private var fontSizeOffset: Int = 0
    private var isPreView = false
    private var isDay = true

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Option
        val tvValue = holder.getView<TextView>(R.id.tvValue)
        val tvAnswer = holder.getView<TextView>(R.id.tvAnswer)
        // Round markers are used when the type equals 单选题 exactly or contains 判断题; every other
        // type gets the square, multiple-choice markers.
        if (item.type == "单选题" || item.type.contains("判断题")) {
            // Both branches set background and text colour, so a recycled row never keeps the look
            // of the option it showed before.
            if (item.isSelect) {
                // In exam mode a selected option gets the plain selected drawable, so correctness
                // stays hidden; otherwise isRight picks the right or error drawable.
                if (isKaoShi) {
                    tvValue.setBackgroundResource(R.drawable.shape_circle_select)
                }else{
                    if (item.isRight) {
                        tvValue.setBackgroundResource(R.drawable.shape_circle_answer_right)
                    } else {
                        tvValue.setBackgroundResource(R.drawable.shape_circle_answer_error)
                    }
                }
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.theme))
                tvValue.setBackgroundResource(R.drawable.shape_circle_normal)
            }
        } else {
            //多选
            if (item.isSelect) {
                if (isKaoShi) {
                    tvValue.setBackgroundResource(R.drawable.shape_square_select)
                }else{
                    if (item.isRight) {
                        tvValue.setBackgroundResource(R.drawable.shape_square_answer_right)
                    } else {
                        tvValue.setBackgroundResource(R.drawable.shape_square_answer_error)
                    }
                }
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.theme))
                tvValue.setBackgroundResource(R.drawable.shape_square_normal)
            }
        }
        tvValue.text = item.value
        tvAnswer.text = item.answer
        if (isDay) {
            tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.text_color_333333))
        } else {
            tvAnswer.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999))
        }
        // Sizes are in sp with the offset added to both: an offset of 2 gives 16 for the marker
        // and 18 for the answer text, and -2 gives 12 and 14.
        tvValue.textSize = (14 + fontSizeOffset).toFloat()
        tvAnswer.textSize = (16 + fontSizeOffset).toFloat()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_chapter_option
    }

    fun setPreView(isPreView: Boolean) {
        this.isPreView = isPreView
    }

    fun setDayNightMode(isDay: Boolean) {
        this.isDay = isDay
    }

    fun setFontSizeOffset(fontSizeOffset: Int) {
        this.fontSizeOffset = fontSizeOffset
    }

    fun notifyDayNightModeChanged(isDay: Boolean) {
        this.isDay = isDay
        notifyDataSetChanged()
    }

    fun notifyFontSizeChanged(fontSizeOffset: Int) {
        this.fontSizeOffset = fontSizeOffset
        notifyDataSetChanged()
    }
}
