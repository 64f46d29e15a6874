/*
 * Drives the home and mine tabs of MainActivity as a user would, through the shared steps in
 * HomeMineBase: main opens a tab, tap clicks a view and checks which screen the app started, open
 * launches that screen, and submit types into fields, taps a button and returns the tip shown. The
 * tests cover home notices, banner and shortcuts, the signed-out mine page and its cache row,
 * signing in, editing the profile and signing out, and registering. Started intents are taken one
 * at a time, so each tap is followed by go before the next start is read.
 */
package com.syrifen.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.tools.ToastUtils
import com.syrifen.template.ui.MainActivity
import com.template.common.manager.DBDataManager
import com.template.common.utils.SPUtils
import com.template.user.activity.LoginActivity
import com.template.user.manager.UserManager
import com.template.user.utils.SPKeys
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Shared steps for the home, mine and user-module tests. */
abstract class HomeMineBase : AppTest() {
    /**
     * Advances the main looper's clock by s seconds, running timed posts such as the notice
     * rotation.
     */
    fun pass(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /** The screen the app started last, checked against its name and extras. */
    fun go(screen: String, vararg ex: Pair<String, Any?>): Intent {
        // nextStartedActivity removes the intent it returns, so each started screen is checked
        // exactly once.
        val i = shadowOf(app).nextStartedActivity ?: error("nothing started")
        assertEquals(screen, i.component!!.shortClassName.substringAfterLast('.'))
        // Each extra is compared with equals, its key serving as the failure message.
        ex.forEach { (k, v) -> assertEquals(k, v, i.extras?.get(k)) }
        return i
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(i: Intent): T = launch(Class.forName(i.component!!.className) as Class<T>, i)

    fun Activity.tap(id: Int, screen: String, vararg ex: Pair<String, Any?>): Intent {
        click(id)
        return go(screen, *ex)
    }

    /**
     * Switches the pager without smooth scrolling, then idles so the page's fragment is created
     * and laid out before use.
     */
    fun main(tab: Int) = launch(MainActivity::class.java).apply {
        findViewById<ViewPager2>(R.id.mViewPager2).setCurrentItem(tab, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the fields, taps the button and returns the tip shown. */
    fun Activity.submit(btn: Int, vararg f: Pair<Int, String>): String? {
        // the tip helper drops a tip within 1.5 s (wall clock) of the last one
        ToastUtils::class.java.getDeclaredField("lastToastTime").apply { isAccessible = true }.setLong(null, 0)
        // Clears earlier tips so that a null result means this tap showed none.
        ShadowToast.reset()
        f.forEach { (id, s) -> findViewById<TextView>(id).text = s }
        click(btn)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Collects the text of every TextView under a view, depth first and in child order.
     */
    fun View.texts(): List<String> = (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }
        ?: listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Text of each view that is shown on screen, or null for a hidden one, in the order the ids
     * are given.
     */
    fun Activity.shown(vararg ids: Int) = ids.map { if (findViewById<View>(it).isShown) text(it) else null }
}

class HomeMineTest : HomeMineBase() {

    @Test
    fun homeBannerTipsShortcutsAndTabs() {
        val m = main(0)
        // the four newest notices take turns every 3 s
        val tips = (0..4).map { m.text(R.id.tvHomeTips).also { pass(3) } }
        // Five reads 3 s apart go round the four notices and come back to the first.
        assertEquals(listOf("历年真题专区开放", "夜间模式与字体调节", "题库更新：新增章节练习题目", "系统维护通知", "历年真题专区开放"), tips)
        // After five 3 s steps the rotation is at 5 mod 4 = 1, so tapping the tip opens the second
        // notice.
        open<Activity>(m.tap(R.id.tvHomeTips, "GongGaoDetailActivity")).run {
            assertEquals(listOf("夜间模式与字体调节", "2023-04-11"), listOf(text(R.id.tvTitle), text(R.id.tvTime)))
        }
        val notices = arrayOf("path" to "/app/GongGaoFragment", "title" to "考试公告")
        m.tap(R.id.tvHomeTipMore, "ContainerActivity", *notices)

        // The banner is driven by position in its inner pager, then the laid-out item is clicked
        // like a user tap.
        val banner = m.findViewById<Banner<*, *>>(R.id.bannerHome)
        fun tapBanner(p: Int) {
            // Pager position p + 1 holds banner item p, so the offset is added both when selecting
            // and when finding the item view.
            banner.setCurrentItem(p + 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(p + 1)!!.itemView.performClick()
        }
        // Signed out, the first banner item is expected to ask for login.
        tapBanner(0); go("LoginActivity")
        listOf("http://cfa.ata.net.cn/Portal/", "http://exam.cfachina.org/cjcx/#/default/grades/list", "https://xiutangh5.cn/p/5e16bbad.html")
            .forEachIndexed { i, u -> tapBanner(i + 1); go("WebActivity", "url" to u) }
        tapBanner(4); go("ContainerActivity", *notices)

        // Each shortcut opens WebActivity on its own page, with isNight=0 appended to the URL.
        listOf(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8)
            .zip(listOf("future/jczs/index", "future/jyrm/index", "future/yxys/index", "tech/lljc/sdjs_1", "tech/kxxt/index", "tech/qsx/hqsx_1", "tech/jszb/index"))
            .forEach { (id, u) -> m.tap(id, "WebActivity", "url" to "https://jjh.cngold.org/apps/school/$u.html?isNight=0") }
        // These three shortcuts and tv9 need a signed-in user; the login screen that tv9 opens is
        // then used to sign in.
        listOf(R.id.tv10, R.id.tv11, R.id.tv12).forEach { m.tap(it, "LoginActivity") }
        signIn(open(m.tap(R.id.tv9, "LoginActivity")))
        m.tap(R.id.tv9, "DaTiActivity", "title" to "每日一练", "type" to 0, "id" to -1)
        listOf(R.id.tv10 to 2, R.id.tv11 to 3, R.id.tv12 to 1).forEach { (id, t) -> m.tap(id, "CatalogListActivity", "type" to t) }
        // Signed in, the same first banner item now opens the catalog list of type 2.
        tapBanner(0); go("CatalogListActivity", "type" to 2)

        val vp = m.findViewById<ViewPager2>(R.id.vpBangDan)
        val tl = m.findViewById<TabLayout>(R.id.tlBangDan)
        // Tabs and pager stay in step both ways: selecting a tab moves the pager, and moving the
        // pager selects the tab.
        tl.getTabAt(1)!!.select(); pass(1)
        assertEquals(1, vp.currentItem)
        vp.currentItem = 0; pass(1)
        assertEquals(0, tl.selectedTabPosition)
    }

    @Test
    fun mineSignedOutRowsCacheAndPages() {
        // image cache: 3 MB of ours beside the few KB the banner adds
        val cached = File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }.resolve("a").apply { writeBytes(ByteArray(3 shl 20)) }
        val m = main(3)
        // Signed out, the info, footprint and progress rows are hidden and read as null.
        assertEquals(listOf("登录/注册", "欢迎使用《期货优学宝》", null, null, null, "3.0MB"),
            m.shown(R.id.tvName, R.id.tvSignature, R.id.tvInfo, R.id.tvPost, R.id.tvZhangJieProgress, R.id.tvCache))
        // Every personal row sends a signed-out user to login.
        listOf(R.id.tvPost, R.id.tvFollow, R.id.tvFans, R.id.tvName, R.id.tvSignature).forEach { m.tap(it, "LoginActivity") }
        m.tap(R.id.tvZhengChe, "WebActivity", "url" to "file:///android_asset/privacy_policy.html")
        m.tap(R.id.tvXieyi, "WebActivity", "url" to "file:///android_asset/user_agreement.html")
        m.tap(R.id.tvService, "MessagingActivity")
        open<Activity>(m.tap(R.id.tvAboutUs, "AboutUsActivity")).run {
            assertEquals(listOf("期货学习", "V1.0.0"), listOf(text(R.id.tvAppName), text(R.id.tvVersion)))
        }
        open<Activity>(m.tap(R.id.tvFeedback, "FeedbackActivity")).run {
            // An empty form shows a tip and keeps the screen open; with content it thanks the user
            // and finishes.
            assertEquals("请输入反馈内容", submit(R.id.btnSubmit))
            assertFalse(isFinishing)
            assertEquals("感谢您的反馈", submit(R.id.btnSubmit, R.id.etContent to "题目太少"))
            assertTrue(isFinishing)
        }
        assertEquals("已是最新版本 V1.0.0", m.submit(R.id.tvVersionUpdate))

        // The test polls until the latest dialog holds just the success text, then expects the
        // file gone and only kilobytes left.
        m.click(R.id.flCache)
        waitFor { ShadowDialog.getLatestDialog().window!!.decorView.texts() == listOf("清理成功") }
        assertFalse(cached.exists())
        assertTrue(m.text(R.id.tvCache).endsWith("KB"))
    }

    @Test
    fun signInFromMineEditNameAndSignOut() {
        // answered: one problem in each chapter and one in a past paper
        listOf(1, 3, 7).forEach { DBDataManager.insertOrReplace(DBDataManager.loadProblemListByExamId(it)[0].apply { myAnswer = "A" }) }
        val m = main(3)
        val login = open<LoginActivity>(m.tap(R.id.tvName, "LoginActivity"))
        fun tip(p: String, pw: String) = login.submit(R.id.btnLogin, R.id.etPhone to p, R.id.etPassword to pw)
        // Either field empty gives the same tip, while an unknown number and a wrong password each
        // give their own.
        assertEquals(listOf("请输入手机号和密码", "请输入手机号和密码", "该手机号未注册", "密码错误"),
            listOf(tip("", "testaccount"), tip("18512345678", ""), tip("13000000000", "testaccount"), tip("18512345678", "testacc")))
        assertFalse(login.isFinishing)
        signIn(login)
        assertTrue(login.isFinishing)
        // The saved id is the test account's user id, the value UserManager.init restores on the
        // next start.
        assertEquals(10000L, SPUtils.getLong(app, SPKeys.getUserInfoKey(app)))
        // The 2/18 and 1/9 follow from the three answers stored at the start: two in chapter exams
        // and one in a past paper.
        assertEquals(listOf("测试账号", "这只是一个测试账号喔~", "修改资料", "浏览足迹", "2/18\n章节练习进度", "1/9\n历年真题进度"),
            m.shown(R.id.tvName, R.id.tvSignature, R.id.tvInfo, R.id.tvPost, R.id.tvZhangJieProgress, R.id.tvZhenTiProgress))
        m.tap(R.id.tvPost, "LikeProductActivity", "type" to "footprint")
        m.tap(R.id.tvFollow, "LikeProductActivity", "type" to "product")
        m.tap(R.id.tvFans, "LikeNewsActivity", "type" to "news")
        m.tap(R.id.tvZhangJieProgress, "CatalogListActivity", "type" to 2)
        m.tap(R.id.tvZhenTiProgress, "CatalogListActivity", "type" to 3)
        m.tap(R.id.tvSignature, "UserInfoActivity")
        m.tap(R.id.tvName, "UserInfoActivity")

        val info = open<Activity>(m.tap(R.id.tvInfo, "UserInfoActivity"))
        assertEquals("测试账号", info.text(R.id.etName))
        // With the signature cleared the mine page falls back to its placeholder, and the new name
        // reaches both the page and the database.
        info.submit(R.id.btnSave, R.id.etName to "小明", R.id.etSignature to "")
        assertEquals(listOf("小明", "这个人很懒～"), m.shown(R.id.tvName, R.id.tvSignature))
        assertEquals("小明", DBDataManager.getUserDataById(10000)!!.userName)
        // Signing out resets the saved id to 0 and the in-memory user, and the mine page returns
        // to its signed-out rows.
        info.click(R.id.btnLoginOut)
        assertTrue(info.isFinishing)
        assertEquals(listOf("登录/注册", null), m.shown(R.id.tvName, R.id.tvInfo))
        assertEquals(0L, SPUtils.getLong(app, SPKeys.getUserInfoKey(app)))
        assertEquals(null, UserManager.mUser)
    }

    @Test
    fun registerThenSignInWithTheNewAccount() {
        val m = main(3)
        val login = open<Activity>(m.tap(R.id.tvName, "LoginActivity"))
        val reg = open<Activity>(login.tap(R.id.tvRegister, "RegisterActivity"))
        fun tip(p: String, n: String) = reg.submit(R.id.btnRegister, R.id.etPhone to p, R.id.etPassword to "abc123", R.id.etName to n)
        // A missing name and then an already registered number are refused before the new account
        // is created.
        assertEquals(listOf("请填写完整信息", "该手机号已注册", "注册成功"),
            listOf(tip("13900000000", ""), tip("18512345678", "小红"), tip("13900000000", "小红")))
        assertTrue(reg.isFinishing)
        // Register finishes back to the same login screen, which then signs in with the new
        // account.
        login.submit(R.id.btnLogin, R.id.etPhone to "13900000000", R.id.etPassword to "abc123")
        assertTrue(login.isFinishing)
        assertEquals(listOf("小红", "这个人很懒～"), m.shown(R.id.tvName, R.id.tvSignature))
    }
}
