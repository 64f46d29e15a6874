/*
 * Drives the study screens end to end. It covers catalog lists reached from the home shortcuts,
 * the answering screen in its chapter, exam, past-paper, daily, wrong and collected modes, the
 * answer card, the result screen and the preview. The helpers at the top find views inside the
 * shown ViewPager2 page and the latest dialog, and they run the main looper after taps. The tests
 * assert both what is drawn, read by drawable resource id, and what DBDataManager and SPUtils end
 * up storing.
 */
package com.syrifen.template

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.study.CatalogListActivity
import com.syrifen.template.ui.study.DaTiActivity
import com.syrifen.template.ui.study.DaTiKaActivity
import com.syrifen.template.ui.study.DaTiResultActivity
import com.syrifen.template.ui.study.PreViewActivity
import com.template.common.manager.DBDataManager
import com.template.common.utils.SPUtils
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class StudyTest : AppTest() {
    /**
     * Runs the work that taps posted to the main looper, so views and storage reflect a click
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun sp(k: String) = SPUtils.getString(app, k)
    private fun ans(vararg ids: Long) = ids.map { DBDataManager.loadProblemByProblemId(it).myAnswer }
    /**
     * Image views are checked by their drawable and other views by their background;
     * createdFromResId gives the drawable resource.
     */
    private fun res(v: View) = shadowOf(if (v is ImageView) v.drawable else v.background).createdFromResId
    /**
     * getChildAt counts attached children, so index i matches adapter position i only while the
     * list shows its first item.
     */
    private fun item(rv: RecyclerView, i: Int): View { var v: View? = null; waitFor { v = rv.getChildAt(i); v != null }; return v!! }
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.back() { findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.performClick(); idle() }
    private fun hint() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHint).text.toString()
    private fun dlg(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); idle() }

    /** Signs in and taps a home shortcut. */
    private fun home(tv: Int) = run { signIn(); launch(MainActivity::class.java) }.apply { waitFor { findViewById<View>(tv) != null }; click(tv) }
    private fun catalog(tv: Int): CatalogListActivity = home(tv).let { next() }
    private fun CatalogListActivity.row(i: Int) = item(recyclerView, i)
    private fun CatalogListActivity.open(i: Int): DaTiActivity { row(i).performClick(); return next() }

    private val Activity.pager get() = findViewById<ViewPager2>(R.id.mViewPager2)
    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is its
     * position, so this finds the shown page once its view exists.
     */
    private fun Activity.page(): View { var v: View? = null; waitFor { v = (this as FragmentActivity).supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view; v != null }; return v!! }
    private fun Activity.opt(i: Int) = item(page().findViewById(R.id.mRecyclerView), i)
    private fun Activity.tap(vararg o: Int) = o.forEach { opt(it).performClick(); idle() }
    private fun Activity.bg(vararg o: Int) = o.map { res(opt(it).findViewById(R.id.tvValue)) }
    private fun Activity.go(p: Int) { pager.setCurrentItem(p, false); idle() }
    /** Whether the elapsed time moves on over two seconds (dialogs pause it). */
    private fun Activity.ticks() = text(R.id.tvShiJian).let { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); it != text(R.id.tvShiJian) }
    private fun Activity.ex() = intent.extras!!.run { "${getInt("type")}/${getInt("id")}" }
    private fun Activity.texts(vararg ids: Int) = ids.joinToString(" ") { text(it) }
    private fun Activity.grid(i: Int) = item(findViewById(R.id.mRecyclerView), i)
    private fun Activity.titles() = (0 until pager.adapter!!.itemCount).map { go(it); page().t(R.id.tvTitle) }
    private fun titles(vararg ids: Long) = ids.map { DBDataManager.loadProblemByProblemId(it).title }
    private fun Activity.sel(id: Int) = findViewById<View>(id).isSelected
    /**
     * The confirm dialog's hint counts unanswered problems; tvFinish confirms, and the result
     * screen is the next activity started.
     */
    private fun DaTiActivity.submit(hint: String): DaTiResultActivity {
        assertEquals(View.VISIBLE, findViewById<View>(R.id.fabCommit).visibility)
        click(R.id.fabCommit)
        assertEquals(hint, hint())
        dlg(R.id.tvFinish)
        return next()
    }

    @Test
    fun chapterPracticeAnswersCollectsSettingsAndResumes() {
        val c = catalog(R.id.tv10)
        assertEquals("章节练习", c.titleBar.centerTextView.text)
        assertEquals("第一章 期货市场概述 做题进度（0/9）", c.row(0).run { t(R.id.tvTitle) + " " + t(R.id.tvProgress) })
        val d = c.open(0)
        assertEquals("1/1", d.ex())
        assertEquals("1/9", d.text(R.id.tvPage))
        assertEquals(View.GONE, d.findViewById<View>(R.id.fabCommit).visibility)
        // A wrong pick on a single-choice question is marked at once; tapping the right option
        // then replaces it, so only the latest choice is marked.
        d.tap(1)
        assertEquals(listOf(R.drawable.shape_circle_normal, R.drawable.shape_circle_answer_error), d.bg(0, 1))
        d.tap(0)
        assertEquals(listOf(R.drawable.shape_circle_answer_right, R.drawable.shape_circle_normal), d.bg(0, 1))
        d.go(2)
        // Multi-choice options use square marks, and each tapped option is judged on its own: A is
        // right, C is wrong and B stays untouched.
        d.tap(0, 2)
        assertEquals(listOf(R.drawable.shape_square_answer_right, R.drawable.shape_square_normal, R.drawable.shape_square_answer_error), d.bg(0, 1, 2))
        d.go(3)
        d.tap(1)
        // A saved answer is the chosen letters run together, such as AC for two picks; problem 5
        // was never visited.
        assertEquals(listOf("A", "AC", "B", ""), ans(1, 3, 4, 5))
        assertEquals("判断题", d.text(R.id.tvType))

        // Collects problem 4; the mark belongs to each problem, so it is off again on page 1.
        d.click(R.id.tvShouChang)
        d.go(0)
        assertTrue(!d.sel(R.id.tvShouChang))
        d.click(R.id.tvShouChang)
        // The collection preference holds ids in the order they were collected, separated by
        // commas; a second tap removes the id.
        assertEquals("4,1", sp("collection"))
        d.click(R.id.tvShouChang)
        assertEquals("4", sp("collection"))

        d.click(R.id.tvNightMode)
        assertTrue(d.sel(R.id.tvNightMode) && !d.sel(R.id.tvDayMode))
        assertEquals(app.getColor(R.color.text_color_999999), d.page().findViewById<TextView>(R.id.tvTitle).currentTextColor)
        // The toast shows that at least the last of the three presses is refused, and titles stay
        // at 20.
        repeat(3) { d.click(R.id.tvZiTiAdd) }
        assertEquals("已是最大字体", ShadowToast.getTextOfLatestToast())
        assertEquals(20f, d.page().findViewById<TextView>(R.id.tvTitle).textSize)
        d.go(8)
        // Pages built later take the size too, with options at 18 against titles at 20.
        assertEquals(18f, d.opt(0).findViewById<TextView>(R.id.tvAnswer).textSize)

        d.go(3)
        // Back opens a leave dialog that pauses the timer; tvNext resumes answering and tvFinish
        // closes the screen.
        d.back()
        assertTrue(!d.ticks())
        dlg(R.id.tvNext)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing && !d.isFinishing && d.ticks())
        d.back()
        dlg(R.id.tvFinish)
        assertTrue(d.isFinishing)
        // The page left open is stored 0-based under DaTi_type_id, here 3 for page 4, and
        // reopening resumes at 4/9 with the font size kept.
        assertEquals(3, SPUtils.getInt(app, "DaTi_1_1"))
        val again = c.open(0)
        assertEquals("4/9", again.text(R.id.tvPage))
        assertEquals(20f, again.page().findViewById<TextView>(R.id.tvTitle).textSize)
    }

    @Test
    fun answerCardJumpsAndSubmitsToResultWhosePreviewCollectsAndBackOpensCatalog() {
        SPUtils.put(app, "collection", "12,2")
        val d = catalog(R.id.tv10).open(0)
        d.tap(0); d.go(2); d.tap(0, 2); d.go(3); d.tap(1)
        d.click(R.id.tvDaTiKa)
        val k = next<DaTiKaActivity>()
        // Problems 1 and 4 are right and problem 3 (AC) is wrong, which leaves six of nine
        // untouched.
        assertEquals("答对2题 答错1题 未答6题", k.texts(R.id.tvDaDui, R.id.tvDaCuo, R.id.tvWeiDa))
        // Grid cells follow problem order: cell 0 is problem 1, cell 1 the unanswered problem 2,
        // and cell 2 problem 3.
        assertEquals(listOf(R.drawable.shape_circle_answer_right, R.drawable.shape_circle_answer_error, R.drawable.shape_circle_normal), listOf(0, 2, 1).map { res(k.grid(it).findViewById(R.id.tvValue)) })
        // Tapping a cell closes the card and moves the answering screen to that problem, here
        // problem 7.
        k.grid(6).performClick(); idle()
        assertTrue(k.isFinishing)
        assertEquals("7/9", d.text(R.id.tvPage))
        k.click(R.id.tvCommit)
        assertEquals("还有6道题目未答完,仍要结束作答吗？", hint())
        dlg(R.id.tvFinish)
        // The test passes the card's result to the answering screen by hand; that screen then
        // finishes and opens the result.
        shadowOf(d).receiveResult(k.intent, shadowOf(k).resultCode, null)
        assertTrue(d.isFinishing)

        val r = next<DaTiResultActivity>()
        // The score is right answers over all problems: 2 × 100 / 9 = 22 after truncation. The
        // rate is over answered problems: 2 / 3 gives 66%.
        assertEquals("22分 题目: 答对2道,答错1道,未答6道 正确率: 66%", r.texts(R.id.tvGrade, R.id.tvCount, R.id.tvRightRate))
        assertEquals(R.drawable.ic_bujige, res(r.findViewById(R.id.ivResult)))
        r.click(R.id.tvCommit)
        val p = next<PreViewActivity>()
        assertEquals("1/9", p.text(R.id.tvPage))
        assertEquals("正确答案: A  我的答案: A|答案解析: 期货合约由期货交易所统一制定，约定在将来某一时间和地点交割一定数量标的物。|知识点: " + DBDataManager.loadProblemByProblemId(1).knowledgePoint,
            p.page().run { listOf(R.id.tvRightAnswer, R.id.tvExplain, R.id.tvKnowledgePoint).joinToString("|") { t(it) } })
        // Problem 1 is not collected and problem 2 is, from the preset; toggling removes 2 and
        // then appends it again.
        assertTrue(!p.sel(R.id.tvShouChang))
        p.go(1)
        assertTrue(p.sel(R.id.tvShouChang))
        p.click(R.id.tvShouChang)
        assertEquals("12", sp("collection"))
        p.click(R.id.tvShouChang)
        assertEquals("12,2", sp("collection"))
        p.click(R.id.tvNightMode)
        assertTrue(p.sel(R.id.tvNightMode) && !p.sel(R.id.tvDayMode))
        repeat(3) { p.click(R.id.tvZiTiSub) }
        assertEquals("已是最小字体", ShadowToast.getTextOfLatestToast())
        assertEquals(16f, p.page().findViewById<TextView>(R.id.tvTitle).textSize)

        r.back()
        // The catalog's progress counts all three answered problems, the wrong one included.
        assertEquals("做题进度（3/9）", next<CatalogListActivity>().row(0).t(R.id.tvProgress))
    }

    @Test
    fun mockExamShowsNoRightOrWrongAndItsScoreShowsInTheCatalog() {
        val c = catalog(R.id.tv12)
        assertEquals("模拟考试（二） 上次成绩：无考试记录 共5题", c.row(1).run { listOf(R.id.tvTitle, R.id.tvMark, R.id.tvAll).joinToString(" ") { t(it) } })
        val d = c.open(1)
        // Catalog 6 is the five-problem exam that RulesTest lists as 6:0/5.
        assertEquals("4/6", d.ex())
        d.tap(1)
        // Exams show only a neutral selected mark, never right or wrong.
        assertEquals(listOf(R.drawable.shape_circle_select), d.bg(1))
        d.tap(0); d.go(1); d.tap(0); d.go(3); d.tap(0); d.go(4)
        // On the last page the button asks for confirmation; tvNext goes back to answering with
        // the timer running and starts no screen.
        d.click(R.id.fabCommit)
        assertTrue(!d.ticks())
        dlg(R.id.tvNext)
        assertTrue(d.ticks() && shadowOf(app).peekNextStartedActivity() == null)
        val r = d.submit("还有2道题目未答完,仍要结束作答吗？")
        // By the score rule above, 60 is 3 × 100 / 5, so all three answers counted as right.
        assertEquals("考试结果 60分", r.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text.toString() + " " + r.text(R.id.tvGrade))
        assertEquals(R.drawable.ic_lianghao, res(r.findViewById(R.id.ivResult)))
        r.back()
        assertEquals("上次成绩：60分", next<CatalogListActivity>().row(1).t(R.id.tvMark))
        assertEquals(listOf("", ""), ans(25, 26))
    }

    @Test
    fun pastPaperScoresItsBandOpensPreviewFromTheGridAndGoesBack() {
        val c = catalog(R.id.tv11)
        assertEquals("历年真题 历年真题（一） 做题进度（0/5）", c.titleBar.centerTextView.text.toString() + " " + c.row(0).run { t(R.id.tvTitle) + " " + t(R.id.tvProgress) })
        val d = c.open(0)
        // Catalog 7 is the five-problem paper that RulesTest lists as 7:0/5.
        assertEquals("3/7", d.ex())
        d.tap(0); d.go(1); d.tap(0); d.go(3); d.tap(0); d.go(4); d.tap(1)
        val r = d.submit("还有1道题目未答完,仍要结束作答吗？")
        assertTrue(d.isFinishing)
        // Four right of five give 80 points, and four right of four answered give 100%.
        assertEquals("80分 正确率: 100%", r.texts(R.id.tvGrade, R.id.tvRightRate))
        assertEquals(R.drawable.ic_lianghao, res(r.findViewById(R.id.ivResult)))
        // A cell in the result grid opens the preview at that problem, here 2/5.
        r.grid(1).performClick(); idle()
        val p = next<PreViewActivity>()
        assertEquals("2/5", p.text(R.id.tvPage))
        r.back()
        assertEquals("做题进度（4/5）", next<CatalogListActivity>().row(0).t(R.id.tvProgress))
    }

    @Test
    fun dailySetStaysTheSameWithinTheDayAndItsResultGoesHome() {
        val main = home(R.id.tv9)
        val d = next<DaTiActivity>()
        val ids = d.titles()
        assertEquals(10, ids.size)
        d.go(2); d.back(); dlg(R.id.tvFinish)
        // Reopening resumes at page 3 with the same problems in the same order.
        main.click(R.id.tv9)
        val again = next<DaTiActivity>()
        assertEquals("3/10", again.text(R.id.tvPage))
        assertEquals(ids, again.titles())
        again.go(9)
        again.submit("还有10道题目未答完,仍要结束作答吗？").back()
        // A daily result leads back to MainActivity rather than to a catalog.
        assertEquals("MainActivity", nextName())
    }

    @Test
    fun wrongAndCollectedModesListThemOrShowTheirEmptyTexts() {
        // Opens the answering screen straight through the router: mode 5 lists wrong problems and
        // mode 6 collected ones.
        fun mode(t: Int) = ARouterUtil.toDaTiActivity("t", type = t).let { next<DaTiActivity>() }
        assertEquals("无错题, 不错哟~ 无收藏, 请收藏题库哟~", listOf(5, 6).joinToString(" ") { mode(it).text(R.id.tvEmpty) })
        val d = catalog(R.id.tv10).open(0)
        // Problem 1 gets a wrong pick, problem 2 gets option C and a collect, and problem 3 gets
        // only A and a collect.
        d.tap(1); d.go(1); d.tap(2); d.click(R.id.tvShouChang); d.go(2); d.tap(0); d.click(R.id.tvShouChang)
        // Problem 3's lone A counts as wrong, like a partial multi-choice answer; problem 2 is
        // absent, so C was its right answer.
        assertEquals(titles(1, 3), mode(5).titles())
        assertEquals(titles(2, 3), mode(6).titles())
    }
}
