/*
 * Shows an answer-sheet grid for a list of problems passed in as JSON, with counts of unanswered
 * questions and either right/wrong or answered counts. initView must run before loadData and
 * setListener, since both read the parsed list and setListener uses the lateinit adapter. Tapping
 * a cell publishes its index on the "exam_skip" LiveDataBus key and closes the screen. Submitting
 * opens a confirmation dialog. Confirming adds this session's time to the day's study total, saves
 * the progress position, opens the result screen and closes with RESULT_FIRST_USER.
 */
package com.syrifen.template.ui.study

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.syrifen.template.R
import com.syrifen.template.adapter.DaTiKaAdapter
import com.syrifen.template.dialog.FinishDaTiDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseActivity
import com.template.common.data.db.Problem
import com.template.common.utils.LiveDataBus
import com.template.common.utils.SPUtils
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_datika.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class DaTiKaActivity : BaseActivity() {

    /**
     * Filled once in initView, in intent order, so a grid position equals the index into this
     * list.
     */
    private var list = mutableListOf<Problem>()
    private var title = ""
    private var id = 0
    private var type = 0
    private var currPosition = 0
    /**
     * Added to the day's stored study-time total only when the user confirms submission.
     */
    private var timeMillis = 0L
    private var timeText = ""
    private var isKaoShi = false

    private lateinit var mAdapter: DaTiKaAdapter

    private val dateFormatYYYYMMDD: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_datika
    }

    override fun initView() {
        // Gson needs the TypeToken to build Problem objects; a plain ArrayList class would give
        // generic maps.
        list.addAll(
            Gson().fromJson(
                intent.getStringExtra("data"),
                object : TypeToken<ArrayList<Problem?>?>() {}.type
            )
        )
        // The `!!` makes a missing "title" extra throw, so callers must always pass it; "timeText"
        // below is the same.
        title = intent.getStringExtra("title")!!
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        // Not used for display; it is only saved as the progress position on submit.
        currPosition = intent.getIntExtra("currPosition", 0)
        timeMillis = intent.getLongExtra("timeMillis", 0L)
        timeText = intent.getStringExtra("timeText")!!
        isKaoShi = intent.getBooleanExtra("isKaoShi", false)

        titleBar.centerTextView.text = title

        mAdapter = DaTiKaAdapter(this, isKaoShi)
        // Six cells per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 6)
        mRecyclerView.adapter = mAdapter
        mAdapter.updateData(list)
    }

    override fun loadData() {
        super.loadData()
        var dadui = 0
        var dacuo = 0
        var weida = 0
        list.forEach {
            if (it.myAnswer.isNullOrEmpty()) {
                weida++
            } else {
                // The right answer is stored comma-separated, so "A,C" becomes "AC" and matches a
                // myAnswer of "AC", but not "CA".
                if (it.rightAnswer.replace(",", "") == it.myAnswer) {
                    dadui++
                } else {
                    dacuo++
                }
            }
        }

        // In exam mode right and wrong stay hidden; with 20 problems and 5 unanswered the text
        // reads "已答15题".
        if (isKaoShi) {
            llDaCuo.visibility = View.GONE
            llDaDui.visibility = View.GONE
            tvYiDa.text = "已答${list.size - weida}题"
        } else {
            llYiDa.visibility = View.GONE
            tvDaCuo.text = "答错${dacuo}题"
            tvDaDui.text = "答对${dadui}题"
        }
        tvWeiDa.text = "未答${weida}题"
    }

    override fun setListener() {
        titleBar.leftImageButton.setOnClickListener {
            // Every exit path but submitting returns RESULT_OK, including back press and item click.
            setResult(Activity.RESULT_OK)
            this.finish()
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The value sent is the adapter position, which equals the problem's index in the
                // list.
                LiveDataBus.get().with("exam_skip", Int::class.java)
                    .postValue(position)
                setResult(Activity.RESULT_OK)
                this@DaTiKaActivity.finish()
            }

        })

        tvCommit.setOnClickListener {
            val dialog = FinishDaTiDialog(this)
            dialog.setTime(timeText)

            // Only the size of this list reaches the dialog.
            val notAnswers = mutableListOf<Problem>()
            list.forEach {
                if (it.myAnswer.isNullOrEmpty()) {
                    notAnswers.add(it)
                }
            }
            dialog.setNotAnswerCount(notAnswers.size)
            dialog.onNextClick = {
            }
            dialog.onFinishClick = {
                val key = "studyTime-" + dateFormatYYYYMMDD.format(System.currentTimeMillis())
                val oldTime = SPUtils.getLong(this@DaTiKaActivity, key)
                SPUtils.put(this@DaTiKaActivity, key, oldTime + timeMillis)//累加学习时间

                if (list.isNotEmpty()) {
                    //做题记录
                    if (type == DaTiActivity.TYPE_MEIRI) {//按天单独记录（每天一条）
                        // Daily practice adds today's date to the key, so each day keeps its own
                        // saved position.
                        val date = dateFormatYYYYMMDD.format(Date())
                        SPUtils.put(
                            this@DaTiKaActivity,
                            "DaTi_" + type + "_" + id + "_" + date,
                            currPosition
                        )
                    } else {
                        // Other types key only by type and id, for example "DaTi_3_7", so each
                        // submission overwrites the previous one.
                        SPUtils.put(
                            this@DaTiKaActivity,
                            "DaTi_" + type + "_" + id,
                            currPosition
                        )
                    }

                }



                ARouterUtil.toDaTiResultActivity(list, type, title, timeText, isKaoShi)
                // Tells the practice screen that it has ended too.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
            }

            // The dialog's callbacks run only after this show, so they must be set before it.
            XPopup.Builder(this)
                .asCustom(dialog)
                .show()
        }

    }

    override fun initLiveDataBus() {

    }

    /**
     * Same result as the title-bar back button, so the caller treats it like a plain return.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        this@DaTiKaActivity.finish()
    }
}
