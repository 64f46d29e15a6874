/*
 * Shows the result of an answering session. initView parses the problem list and settings from the
 * Intent extras into fields. loadData counts right, wrong and unanswered problems, then fills in
 * the grade, a pass-band image and the accuracy. setListener uses the same fields to route back
 * navigation by type and to open a preview of the answers. loadData and setListener read fields
 * that initView fills, so they rely on it running first.
 */
package com.syrifen.template.ui.study

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.syrifen.template.R
import com.syrifen.template.adapter.DaTiKaAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseActivity
import com.template.common.data.db.Problem
import com.template.common.manager.DBDataManager
import com.template.common.utils.SPUtils
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_dati_result.*

class DaTiResultActivity : BaseActivity() {
    // Answer-card grid adapter; it is created in initView, and setListener attaches its click
    // handler.
    private lateinit var mAdapter: DaTiKaAdapter
    // Problems passed in by the caller; the grid, the tallies, the preview and the exam reset all
    // read this one list.
    private var list: MutableList<Problem> = mutableListOf()
    // Compared against the DaTiActivity TYPE_ constants to pick where back navigation goes.
    private var type = 0
    private var title = ""
    private var timeText = ""
    private var isKaoShi = false

    override fun getLayoutId(): Int {
        return R.layout.activity_dati_result
    }

    override fun initView() {
        // The "data" extra is a JSON array of Problem; the TypeToken keeps the element type so
        // Gson builds Problem objects.
        val problemList: ArrayList<Problem> =
            Gson().fromJson(intent.getStringExtra("data"), object : TypeToken<ArrayList<Problem>>() {}.type)
        list.addAll(problemList)
        type = intent.getIntExtra("type", 0)
        // Both title and timeText use !!, so starting this screen without those extras throws.
        title = intent.getStringExtra("title")!!
        timeText = intent.getStringExtra("timeText")!!
        isKaoShi = intent.getBooleanExtra("isKaoShi", false)
        titleBar.centerTextView.text = if (isKaoShi) "考试结果" else "练习结果"
        mAdapter = DaTiKaAdapter(this)
        // Lays out six answer cards per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 6)
        mRecyclerView.adapter = mAdapter
        mAdapter.updateData(list)
    }

    override fun loadData() {
        super.loadData()
        var right = 0
        var error = 0
        var notAnswer = 0
        for (problem: Problem in list) {
            if (problem.myAnswer.isNullOrEmpty()) {
                notAnswer++
            } else {
                // Commas are stripped only from the correct answer, so "A,C" becomes "AC" and must
                // equal myAnswer exactly, letter order included.
                if (problem.rightAnswer.replace(",", "") == problem.myAnswer) {
                    right++
                } else {
                    error++
                }
            }
        }
        // Unanswered problems count against the score; 7 right out of 9 gives 77.78, shown as 77.
        val progress = right * 100.0f / list.size
        // Any non-zero score below one point is shown as one point
        val score = if (progress > 0 && progress < 1f) 1 else progress.toInt()
        // Branches are tried in order, so a score of exactly 60 passes and exactly 80 takes the
        // second branch.
        when (score) {
            in 0 until 60 -> {
                ivResult.setImageResource(R.drawable.ic_bujige)
                tvAnalysis.text = "结果分析: 多练习哟，再接再厉～"
            }
            in 60..80 -> {
                ivResult.setImageResource(R.drawable.ic_lianghao)
                tvAnalysis.text = "结果分析: 还有提升的空间，再接再厉～"
            }
            in 80..100 -> {
                ivResult.setImageResource(R.drawable.ic_youxiu)
                tvAnalysis.text = "结果分析: 超越80%以上的人，学霸一枚～"
            }
        }
        tvGrade.text = "${score}分"
        tvCount.text = "题目: 答对${right}道,答错${error}道,未答${notAnswer}道"
        tvTime.text = "用时: ${timeText}"
        // Accuracy counts only answered problems, using integer division: 7 right and 1 wrong
        // gives 87%.
        tvRightRate.text = "正确率: ${if (right + error == 0) 0 else right * 100 / (right + error)}%"
        if (isKaoShi) {
            // The score string is saved under a key built from the first problem's examId.
            SPUtils.put(this, "exam_result_${list[0].examId}", "${score}分")
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.leftImageButton.setOnClickListener {
            // TYPE_ZHANGJIE opens the catalog as TYPE_SECTION, and TYPE_ZHENTI opens it as
            // TYPE_SUBJECT.
            when (type) {
                DaTiActivity.TYPE_ZHANGJIE, DaTiActivity.TYPE_ZHENTI -> {
                    startActivity(
                        Intent(this@DaTiResultActivity, CatalogListActivity::class.java).putExtra("type",
                            if (type == DaTiActivity.TYPE_ZHANGJIE) CatalogListActivity.TYPE_SECTION else CatalogListActivity.TYPE_SUBJECT))
                }
                DaTiActivity.TYPE_KAOSHI -> {
                    // The exam clears every answer and persists the cleared list before returning to
                    // the catalog.
                    list.forEach { it.myAnswer = "" }
                    DBDataManager.insertOrReplaceInTx(list)
                    startActivity(Intent(this@DaTiResultActivity, CatalogListActivity::class.java)
                        .putExtra("type", CatalogListActivity.TYPE_EXAM))
                }
                else -> ARouterUtil.toMainActivity()
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping a card opens the preview at that problem; tvCommit opens it at the first
                // problem.
                ARouterUtil.toPreViewActivity(list, title, position)
            }
        })
        tvCommit.setOnClickListener {
            ARouterUtil.toPreViewActivity(list, title, 0)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // A system back press then follows the same routing as the title bar's back button.
        titleBar.leftImageButton.performClick()
    }
}
