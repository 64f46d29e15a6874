/*
 * Shows a set of Problem records as swipeable ChapterFragment pages in a ViewPager2 and runs an
 * elapsed-time clock for the session. The "type" extra decides where the problems come from: a
 * chapter, an exam, errors, the saved collection, or a per-day random set. loadData fills the
 * shared list and builds one fragment per problem, and the page callback and footer handlers then
 * read list, currPosition and isShowDialog. Leaving through either dialog adds the elapsed time to
 * the day's studyTime total and saves the current position under a DaTi_ key. loadData reads that
 * same key to reopen the practice where it stopped.
 */
package com.syrifen.template.ui.study

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.syrifen.template.R
import com.syrifen.template.dialog.ExitDaTiDialog
import com.syrifen.template.dialog.FinishDaTiDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.template.common.base.BaseActivity
import com.template.common.base.BaseFragment
import com.template.common.data.db.Problem
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.SPUtils
import com.template.user.utils.ARouterUtil

import kotlinx.android.synthetic.main.activity_chapter_exercise.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class DaTiActivity : BaseActivity() {

    /**
     * Formats the minute and second fields of timeMillis for tvShiJian; for example, 75000 ms is
     * shown as 01:15.
     */
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
    private var countDownTimer: CountDownTimer? = null
    /**
     * Tells whether the shown problem's id is in collectionStr. initCollection recomputes it on
     * each page change, and the collect button flips it.
     */
    private var isCollection = false
    // Comma-separated ids of the collected problems
    private var collectionStr = ""
    /**
     * While true, onTick skips counting, which pauses the clock. It is set when a dialog or the
     * answer card opens, and cleared by a dialog's next callback or by RESULT_OK.
     */
    internal var isShowDialog = false
    /**
     * Problems in page order. mFragmentList holds the fragment for each entry at the same index,
     * so list[mViewPager2.currentItem] is the problem on screen.
     */
    internal val list = mutableListOf<Problem>()
    /**
     * Index of the shown page. loadData restores it from SPUtils, and the finish callbacks write
     * it back.
     */
    internal var currPosition = 0
    private var isDay = true
    /**
     * Kept between -2 and 2 by the font buttons and saved under "fontSizeOffset".
     */
    private var fontSizeOffset = 0
    internal var id = 0
    internal var type = 0
    internal var title = ""
    private lateinit var mFragmentList: ArrayList<BaseFragment>
    private lateinit var mAdapter: FragmentStateAdapter
    /**
     * Elapsed answering time in ms. It grows by 1000 on each unpaused tick and is added to the
     * day's studyTime total on exit.
     */
    internal var timeMillis = 0L
    /**
     * Gives the per-day key, so the stored random list and its saved position change with the
     * calendar day.
     */
    internal val dateFormatYYYYMMDD by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }

    /**
     * Values read from the "type" extra. A value not listed here loads nothing, leaving list empty
     * and the empty view shown.
     */
    companion object {
        const val TYPE_MEIRI = 0
        const val TYPE_ZHANGJIE = 1
        const val TYPE_ZHENTI = 3
        const val TYPE_KAOSHI = 4
        const val TYPE_CUOTI = 5
        const val TYPE_SHOUCHANG = 6
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chapter_exercise
    }

    override fun initView() {
        // The title extra must be present; otherwise !! throws while the view is set up.
        title = intent.getStringExtra("title")!!
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", TYPE_MEIRI)
        isDay = SPUtils.getBoolean(this, "isDay", true)
        fontSizeOffset = SPUtils.getInt(this, "fontSizeOffset")
        titleBar.centerTextView.text = title
        mFragmentList = ArrayList()
        // Serves the prebuilt fragments by index instead of creating them, so the page count
        // follows mFragmentList.size.
        mAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mFragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragmentList[position]
            }
        }
        mViewPager2.adapter = mAdapter
        // Keeps up to four pages on each side of the current one alive.
        mViewPager2.offscreenPageLimit = 4

        initFooterView()

        if (isDay) {
            setDayMode()
        } else {
            setNightMode()
        }
    }

    private fun initFooterView() {
        // Each toggle writes collectionStr to "collection", the same preference that
        // initCollection and loadDataShouChang read.
        tvShouChang.setOnClickListener {
            if (isCollection) {
                //取消收藏
                val currentId = list[mViewPager2.currentItem].id.toString()
                // Removes by exact id match. For example, "3,7,9" with id 7 becomes "3,9".
                collectionStr = collectionStr.split(",").filter { it != currentId }.joinToString(",")
                SPUtils.put(this, "collection", collectionStr)
                isCollection = false
                tvShouChang.isSelected = false
                val dialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("取消收藏")
                    .create()
                dialog.show()
                // Closes the tip after 800 ms.
                Handler().postDelayed({ dialog.dismiss() }, 800)
            } else {
                //收藏
                collectionStr = "$collectionStr${
                    if (collectionStr.isNotEmpty()) {
                        ",${list[mViewPager2.currentItem].id}"
                    } else {
                        list[mViewPager2.currentItem].id
                    }
                }"
                // The id was appended with a leading comma only when the string was non-empty: ""
                // plus 5 gives "5", then 8 gives "5,8".
                SPUtils.put(this, "collection", collectionStr)
                isCollection = true
                tvShouChang.isSelected = true
                val dialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("收藏成功")
                    .create()
                dialog.show()
                Handler().postDelayed({ dialog.dismiss() }, 800)
            }
        }
        tvDaTiKa.setOnClickListener {
            isShowDialog = true
            // Opening the answer card pauses the clock. The card gets the list, position and time,
            // and onActivityResult handles its result code.
            ARouterUtil.toDaTiKaActivity(this, list, id, title, type, currPosition, timeMillis, tvShiJian.text.toString(), type == TYPE_KAOSHI)
        }
        tvSheZhi.setOnClickListener {
            if (llSetting.visibility == View.VISIBLE) {
                llSetting.visibility = View.GONE
            } else {
                llSetting.visibility = View.VISIBLE
            }
        }
        // The clock starts here and runs until onDestroy cancels it.
        startCountDownTimer()
        tvDayMode.setOnClickListener {
            isDay = true
            SPUtils.put(this, "isDay", isDay)
            setDayMode()
            // The cast holds because loadData adds only ChapterFragment instances.
            mFragmentList.forEach {
                (it as ChapterFragment).setDayNightMode(isDay)
            }
        }
        tvNightMode.setOnClickListener {
            isDay = false
            SPUtils.put(this, "isDay", isDay)
            setNightMode()
            mFragmentList.forEach {
                (it as ChapterFragment).setDayNightMode(isDay)
            }
        }
        tvZiTiAdd.setOnClickListener {
            // Upper bound of the offset. The matching lower bound of -2 is checked in the next
            // handler.
            if (fontSizeOffset == 2) {
                ToastUtils.s(this, "已是最大字体")
                return@setOnClickListener
            }
            fontSizeOffset += 1
            SPUtils.put(this, "fontSizeOffset", fontSizeOffset)
            mFragmentList.forEach {
                (it as ChapterFragment).fontSizeChanged(fontSizeOffset)
            }
        }
        tvZiTiSub.setOnClickListener {
            if (fontSizeOffset == -2) {
                ToastUtils.s(this, "已是最小字体")
                return@setOnClickListener
            }
            fontSizeOffset -= 1
            SPUtils.put(this, "fontSizeOffset", fontSizeOffset)
            mFragmentList.forEach {
                (it as ChapterFragment).fontSizeChanged(fontSizeOffset)
            }
        }
    }

    private fun setDayMode() {
        layoutParent.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_day))
        clTop.setBackgroundColor(ContextCompat.getColor(this, R.color.color_divider))
        tvType.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333))
        tvPage.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333))
        tvNightMode.isSelected = false
        tvDayMode.isSelected = true
    }

    private fun setNightMode() {
        layoutParent.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_night))
        clTop.setBackgroundColor(ContextCompat.getColor(this, R.color.color_343434))
        tvType.setTextColor(ContextCompat.getColor(this, R.color.text_color_999999))
        tvPage.setTextColor(ContextCompat.getColor(this, R.color.text_color_999999))
        tvNightMode.isSelected = true
        tvDayMode.isSelected = false
    }

    private fun initCollection() {
        collectionStr = SPUtils.getString(this, "collection")
        // Compares whole id strings after splitting, so id 1 does not match an entry of 12.
        isCollection = collectionStr.split(",").contains(list[mViewPager2.currentItem].id.toString())
        tvShouChang.isSelected = isCollection
    }

    override fun loadData() {
        super.loadData()

        when (type) {
            TYPE_MEIRI -> loadDataMeiRi()
            TYPE_ZHANGJIE -> loadDataZhangJie()
            TYPE_ZHENTI -> loadDataZhenTi()
            TYPE_KAOSHI -> loadDataKaoShi()
            TYPE_CUOTI -> loadDataCuoTi()
            TYPE_SHOUCHANG -> loadDataShouChang()
        }
        // With no problems, the header and footer are hidden and only the message shows. Only
        // CUOTI and SHOUCHANG set custom text, and returning here builds no pages.
        if (list.isEmpty()) {
            clTop.visibility = View.GONE
            clFooter.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            when (type) {
                TYPE_CUOTI -> {
                    tvEmpty.text = "无错题, 不错哟~"
                }
                TYPE_SHOUCHANG -> {
                    tvEmpty.text = "无收藏, 请收藏题库哟~"
                }
            }
            return
        }
        for (problem in list) {
            val chapterFragment = ChapterFragment()
            // Passes the problem, whether this is a KAOSHI session, false, the day/night mode and
            // the font offset.
            chapterFragment.init(problem, type == TYPE_KAOSHI, false, isDay, fontSizeOffset)
            mFragmentList.add(chapterFragment)
        }
        // Jumps to the restored page without animation.
        mViewPager2.setCurrentItem(currPosition, false)
        tvType.text = list[currPosition].type

        tvPage.text = "${currPosition + 1}/${list.size}"

        // The commit button shows only on the last page. For example, with 10 problems it shows at
        // index 9.
        fabCommit.visibility = if (currPosition == list.size - 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        initCollection()

    }

    private fun loadDataZhangJie() {
        list.addAll(DBDataManager.loadProblemListByChapterId(id))
        // The position key joins type and id. Type 1 with id 12 gives "DaTi_1_12".
        currPosition = SPUtils.getInt(this, "DaTi_${type}_$id")
    }

    private fun loadDataMeiRi() {

        // The random set is generated once per day and stored as JSON under the date. Reopening on
        // the same day reads it back, so the selection stays the same.
        val key = dateFormatYYYYMMDD.format(Date())
        val jsonStr = SPUtils.getString(this@DaTiActivity, key)
        if (jsonStr.isNullOrEmpty()) {

            val newList = DBDataManager.loadProblemListByRandom()

            val json = Gson().toJson(newList)
            SPUtils.put(this@DaTiActivity, key, json)

            list.addAll(newList)

            currPosition = 0
        } else {

            list.addAll(
                Gson().fromJson(jsonStr, object : TypeToken<java.util.ArrayList<Problem>>() {}.type)
            )

            // The position key adds the date suffix, matching what the finish callbacks write for
            // TYPE_MEIRI.
            currPosition = SPUtils.getInt(this@DaTiActivity, "DaTi_${type}_${id}_${key}")
        }
    }

    private fun loadDataZhenTi() {

        list.addAll(DBDataManager.loadProblemListByExamId(id))

        currPosition = SPUtils.getInt(this, "DaTi_${type}_$id")
    }

    private fun loadDataKaoShi() {

        // Loads by exam id, the same as ZHENTI. The two differ only in the exam flag passed to the
        // fragments, the answer card and the result screen.
        list.addAll(DBDataManager.loadProblemListByExamId(id))

        currPosition = SPUtils.getInt(this, "DaTi_${type}_$id")
    }

    private fun loadDataCuoTi() {
        list.addAll(DBDataManager.loadProblemListByError())

        currPosition = 0
    }

    private fun loadDataShouChang() {
        val string = SPUtils.getString(this@DaTiActivity, "collection")
        // Passes null when nothing is collected, and otherwise the list of id strings.
        list.addAll(DBDataManager.loadProblemListByCollection(if (string.isNullOrEmpty()) null else string.split(",")))

        currPosition = 0
    }

    override fun initLiveDataBus() {
        // An "exam_skip" event carries a page index; the pager jumps straight to it.
        LiveDataBus.get().with("exam_skip", Int::class.java)
            .observe(this, Observer {
                mViewPager2.setCurrentItem(it, false)
            })
    }

    override fun setListener() {
        titleBar.leftImageButton.setOnClickListener {
            val exitDaTiDialog = ExitDaTiDialog(this)
            exitDaTiDialog.setTime(tvShiJian.text.toString())
            // Choosing to continue resumes the clock.
            exitDaTiDialog.onNextClick = {
                isShowDialog = false
            }
            // Adds timeMillis to today's studyTime total and saves the position under the same key
            // shape that loadData reads, then closes the activity.
            exitDaTiDialog.onFinishClick = {
                val key =
                    "studyTime-${SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())}"
                SPUtils.put(this, key, SPUtils.getLong(this, key) + timeMillis)
                if (list.isNotEmpty()) {
                    if (type == TYPE_MEIRI) {
                        val key = dateFormatYYYYMMDD.format(Date())
                        SPUtils.put(this, "DaTi_${type}_${id}_${key}", currPosition)
                    } else {
                        SPUtils.put(this, "DaTi_${type}_$id", currPosition)
                    }
                }
                finish()
            }
            XPopup.Builder(this)
                .asCustom(exitDaTiDialog)
                .show()
            // Set after the dialog is shown, so the clock stays paused while it is open.
            isShowDialog = true
        }
        fabCommit.setOnClickListener {

            val finishDaTiDialog = FinishDaTiDialog(this)
            finishDaTiDialog.setTime(tvShiJian.text.toString())

            // Problems whose myAnswer is null or empty count as unanswered for the dialog.
            val notAnswerList = arrayListOf<Problem>()
            for (problem in list) {
                if (problem.myAnswer.isNullOrEmpty()) {
                    notAnswerList.add(problem)
                }
            }
            finishDaTiDialog.setNotAnswerCount(notAnswerList.size)
            finishDaTiDialog.onNextClick = {
                isShowDialog = false
            }
            finishDaTiDialog.onFinishClick = {

                val key =
                    "studyTime-${SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())}"
                SPUtils.put(this, key, SPUtils.getLong(this, key) + timeMillis)
                if (list.isNotEmpty()) {
                    if (type == TYPE_MEIRI) {
                        val key = dateFormatYYYYMMDD.format(Date())
                        SPUtils.put(this, "DaTi_${type}_${id}_${key}", currPosition)
                    } else {
                        SPUtils.put(this, "DaTi_${type}_$id", currPosition)
                    }
                }
                ARouterUtil.toDaTiResultActivity(list, type, title, tvShiJian.text.toString(), type == TYPE_KAOSHI)
                // The time is saved: the practice ends here, so leaving it later can't add it again.
                finish()
            }
            XPopup.Builder(this)
                .asCustom(finishDaTiDialog)
                .show()
            isShowDialog = true
        }
        // Keeps the header text, the collection state, currPosition and the commit button in step
        // with the visible page.
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tvType.text = list[position].type

                tvPage.text = "${position + 1}/${list.size}"
                // Called before currPosition is updated; it reads mViewPager2.currentItem
                // directly.
                initCollection()
                currPosition = position
                fabCommit.visibility = if (currPosition == list.size - 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from the answer card only resumes the clock.
        if (resultCode == Activity.RESULT_OK) {
            isShowDialog = false
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            // The answer card submitted the practice, saving its time.
            finish()
        }
    }

    override fun onBackPressed() {
        // Sends back presses through the exit dialog, so time and position are saved the same way.
        titleBar.leftImageButton.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer's Long.MAX_VALUE duration means it never ends on its own, so it is cancelled
        // here.
        countDownTimer?.cancel()
    }

    // Counts the elapsed answering time up every second, paused while a dialog is shown
    private fun startCountDownTimer() {
        // With a Long.MAX_VALUE duration and a 1000 ms interval, it ticks every second. The
        // remaining-time argument is ignored, and time is counted up in timeMillis.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isShowDialog) {
                    timeMillis += 1000
                    tvShiJian.text = dateFormat.format(timeMillis)
                }
            }

            override fun onFinish() {

            }
        }.start()
    }

}
