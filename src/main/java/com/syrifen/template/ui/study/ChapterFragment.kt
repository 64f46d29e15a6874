/*
 * Shows one question and its answer options in a RecyclerView, saves the user's taps as the stored
 * answer and can also show the correct answer with its explanation. The host calls init first,
 * then initView creates mAdapter, which loadData and setListener both use, so initView has to run
 * before them. loadData reloads the problem by id, builds the option list with selected and
 * correct flags, and hands it to the adapter. The click listener changes that same list and writes
 * myAnswer back through DBDataManager, while setDayNightMode and fontSizeChanged restyle the page
 * later.
 */
package com.syrifen.template.ui.study

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.R
import com.syrifen.template.adapter.ChapterOptionAdapter
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.db.Option
import com.template.common.data.db.Problem
import com.template.common.manager.DBDataManager

/**
 * 章节的fragment
 */
class ChapterFragment : BaseFragment() {
    private var isDay = true

    private lateinit var mAdapter: ChapterOptionAdapter
    /**
     * The click handler looks up entries here by adapter position and changes them in place, so
     * adapter positions must follow this list's order.
     */
    private var list = mutableListOf<Option>()
    /**
     * This is only set by init, so init must be called before initView, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProblem: Problem
    private var isPreView = false
    private var isKaoShi = false
    /**
     * Added to base sizes in sp; an offset of 2 gives a title of 20 and other texts of 18.
     */
    private var fontSizeOffset = 0
    override fun getLayoutId(): Int = R.layout.fragment_chapter

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tvTitle).text = mProblem.title
        mAdapter = ChapterOptionAdapter(requireContext(), isKaoShi)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
    }

    /**
     * Only stores values and touches no views, so it can be called before the fragment is
     * attached.
     */
    fun init(mProblem: Problem,isKaoShi: Boolean,isPreView: Boolean,isDay: Boolean,fontSizeOffset: Int) {
        this.mProblem = mProblem
        this.isPreView = isPreView
        this.isKaoShi = isKaoShi
        this.isDay = isDay
        this.fontSizeOffset = fontSizeOffset
    }


    override fun loadData() {
        super.loadData()
        //加载详情
        mProblem = DBDataManager.loadProblemByProblemId(mProblem.id)
        val options = DBDataManager.loadOptionListByProblemId(mProblem.id)
        var isSelect: Boolean
        var isRight: Boolean
        for (option in options) {
            isRight = false
            // Matching is by substring of the stored answer string. With myAnswer "AC" and
            // rightAnswer "AB", option A is selected and right, C is selected and wrong, and B is
            // unselected with isRight false.
            isSelect = if (mProblem.myAnswer.contains(option.value)) {
                isRight = mProblem.rightAnswer.contains(option.value)
                true
            } else {
                false
            }
            list.add(
                Option(
                    option.id.toInt(),
                    option.value,
                    option.answer,
                    mProblem.type,
                    isSelect,
                    isRight
                )
            )
        }

        // Mode, preview and font settings go to the adapter before updateData, so rows are bound
        // with the current values.
        mAdapter.setPreView(isPreView)
        mAdapter.setDayNightMode(isDay)
        mAdapter.setFontSizeOffset(fontSizeOffset)

        mAdapter.updateData(list)

        if (isDay) {
            setDayMode()
        } else {
            setNightMode()
        }
        setFontSize()

        // In preview the answer panel is shown at once.
        if (isPreView) {
            showAnswer()
        }
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val option = list[position]
                //单选选题,判断题
                if (mProblem.type == "单选题" || mProblem.type.contains("判断题")) {
                    // Tapping the chosen option again deselects it and leaves myAnswer empty.
                    if (option.isSelect) {
                        list[position].isSelect = false
                        mProblem.myAnswer = ""
                        mAdapter.notifyItemChanged(position)
                    }
                    //之前没选中,现在点击了
                    else {
                        // Any row may have been selected before, so all are cleared and the whole
                        // list is refreshed.
                        for (o in list) {
                            o.isSelect = false
                        }
                        list[position].isSelect = true
                        // Exact match here. With rightAnswer "B", only tapping "B" sets isRight.
                        list[position].isRight =
                            list[position].value == mProblem.rightAnswer
                        mProblem.myAnswer = list[position].value
                        mAdapter.notifyDataSetChanged()
                    }
                    // The answer is saved on every tap.
                    DBDataManager.insertOrReplace(mProblem)
                } else { //其它题型
                    // Other types toggle each option on its own.
                    if (option.isSelect) {
                        list[position].isSelect = false
                        mAdapter.notifyItemChanged(position)
                    }
                    else {
                        list[position].isSelect = true
                        list[position].isRight = mProblem.rightAnswer.contains(list[position].value)
                        mAdapter.notifyItemChanged(position)
                    }
                    //字母全部拼接起来
                    var selectValue = ""
                    for (o in list) {
                        if (o.isSelect) {
                            selectValue += o.value
                        }
                    }
                    mProblem.myAnswer = selectValue
                    DBDataManager.insertOrReplace(mProblem)
                }
            }

        })
    }


    private fun showAnswer() {
        requireView().findViewById<LinearLayout>(R.id.llAnswer).visibility = View.VISIBLE
        // A null or empty answer is shown as the not-answered text.
        val myAnswer =
            if (mProblem.myAnswer.isNullOrEmpty()) {
                "未作答"
            } else {
                mProblem.myAnswer
            }
        requireView().findViewById<TextView>(R.id.tvRightAnswer).text = "正确答案: ${mProblem.rightAnswer}  我的答案: $myAnswer"
        requireView().findViewById<TextView>(R.id.tvExplain).text = "答案解析: ${mProblem.explain}"
        // The knowledge point row is hidden when there is none.
        if (mProblem.knowledgePoint.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvKnowledgePoint).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvKnowledgePoint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvKnowledgePoint).text = "知识点: " + mProblem.knowledgePoint
        }
    }

    /**
     * The mode is stored even when the fragment is not added, so a later loadData uses it. Views
     * and the adapter are only touched once the fragment is added.
     */
    fun setDayNightMode(isDay: Boolean) {
        this.isDay = isDay
        if (!isAdded) {
            return
        }
        if (isDay) {
            setDayMode()
        } else {
            setNightMode()
        }
        mAdapter.notifyDayNightModeChanged(isDay)
    }

    /**
     * Sets the day text color on the title and on the answer panel texts.
     */
    private fun setDayMode() {
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_333333))
        requireView().findViewById<TextView>(R.id.tvRightAnswer).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_333333))
        requireView().findViewById<TextView>(R.id.tvExplain).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_333333))
        requireView().findViewById<TextView>(R.id.tvKnowledgePoint).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_333333))
    }

    /**
     * Sets the night text color on the same four texts as setDayMode.
     */
    private fun setNightMode() {
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_999999))
        requireView().findViewById<TextView>(R.id.tvRightAnswer).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_999999))
        requireView().findViewById<TextView>(R.id.tvExplain).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_999999))
        requireView().findViewById<TextView>(R.id.tvKnowledgePoint).setTextColor(ContextCompat.getColor(requireContext(),R.color.text_color_999999))
    }

    private fun setFontSize() {
        requireView().findViewById<TextView>(R.id.tvTitle).textSize = (18 + fontSizeOffset).toFloat()
        requireView().findViewById<TextView>(R.id.tvRightAnswer).textSize = (16 + fontSizeOffset).toFloat()
        requireView().findViewById<TextView>(R.id.tvExplain).textSize = (16 + fontSizeOffset).toFloat()
        requireView().findViewById<TextView>(R.id.tvKnowledgePoint).textSize = (16 + fontSizeOffset).toFloat()
    }

    /**
     * Stores the offset even when the fragment is not added, so a later loadData uses it, and only
     * resizes the texts and tells the adapter once it is added.
     */
    fun fontSizeChanged(fontSizeOffset: Int) {
        this.fontSizeOffset = fontSizeOffset
        if (!isAdded) {
            return
        }
        setFontSize()
        mAdapter.notifyFontSizeChanged(fontSizeOffset)
    }

}
