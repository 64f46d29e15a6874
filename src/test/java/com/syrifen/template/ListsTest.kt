/*
 * Checks the list screens against the bundled JSON resources: product pages with load-more and
 * refresh, product detail with footprints and likes, news columns and detail, search with its
 * history, notices, messages, the web screen and a failing server. Expected rows are built from
 * products.json and news.json in the order the app should show them, and fragments are found by
 * walking every fragment manager, child managers included. Work finishes on the main looper after
 * network replies, so the tests poll with waitFor and idle a second before tapping rows that must
 * be laid out.
 */
package com.syrifen.template

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrifen.template.ui.MainActivity
import com.syrifen.template.ui.discover.DiscoverFragment
import com.syrifen.template.ui.gonggao.GongGaoFragment
import com.syrifen.template.ui.message.MessageListFragment
import com.syrifen.template.ui.news.NewsFragment
import com.syrifen.template.ui.product.ProductFragment
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.activity.ContainerActivity
import com.template.common.base.BaseListActivity
import com.template.common.base.BaseListFragment
import com.template.common.data.db.Message
import com.template.common.data.json.GongGao
import com.template.common.data.net.News
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ListsTest : AppTest() {
    /**
     * Reads a JSON array from the root of the test resources as a list of objects.
     */
    private fun data(f: String) = Gson().fromJson(javaClass.getResource("/$f")!!.readText(), Array<JsonObject>::class.java).toList()
    private val futures = data("products.json").filter { it["category"].asString == "期货交易" }
    /**
     * Titles of the futures products sorted by the numeric field k, largest first: volume for the
     * home ranking, id for the product tab.
     */
    private fun byDesc(k: String) = futures.sortedByDescending { it[k].asLong }.map { it["title"].asString }
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Depth first over each fragment and its children, so fragments hosted inside pager pages are
     * found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> FragmentActivity.list() = all(supportFragmentManager).filterIsInstance<T>()
    private fun Fragment.field() = requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerSearchEditText
    /**
     * Rows may hold products, news or notices; anything else fails the cast to GongGao.
     */
    private fun titles(l: List<*>) = l.map { (it as? Product)?.title ?: (it as? News)?.title ?: (it as GongGao).title }
    private val BaseListFragment.rows get() = titles(adapter.datas)
    private val BaseListActivity.rows get() = titles(adapter.datas)
    private fun BaseListFragment.tap(i: Int) = recyclerView.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    /**
     * Unlike HomeMineBase.main, this sets currentItem with smooth scrolling and then idles a full
     * second.
     */
    private fun main(tab: Int) = launch(MainActivity::class.java).also { it.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = tab; idle() }
    private fun uid() = UserManager.mUser!!.id
    private fun likes(type: String) = DBDataManager.loadLikeByType(uid(), type).map { it.likeId }

    @Test
    fun productTabAndHomeRankingLoadSortedPagesAndRefresh() {
        // The first ProductFragment found is the home ranking and the second the product tab, as
        // the assertions below expect.
        val (home, tab) = main(1).list<ProductFragment>()
        waitFor { home.rows.size == 10 && tab.rows.size == 10 }
        assertEquals(byDesc("volume").take(10), home.rows)
        assertEquals(byDesc("id").take(10), tab.rows)
        // Pages hold ten rows, so 24 products arrive as 10, 20, then 24, after which autoLoadMore
        // returns false.
        tab.refreshLayout.autoLoadMore()
        waitFor { tab.rows.size == 20 }
        idle()
        tab.refreshLayout.autoLoadMore()
        waitFor { tab.rows.size == 24 }
        assertEquals(byDesc("id"), tab.rows)
        idle()
        assertFalse(tab.refreshLayout.autoLoadMore())
        // Refresh drops the loaded pages and starts again from the first ten.
        tab.refreshLayout.autoRefresh()
        idle()
        waitFor { tab.rows.size == 10 }
    }

    @Test
    fun productDetailStoresFootprintTogglesLikeAndMineListsShowIt() {
        signIn()
        val main = main(1)
        val tab = main.list<ProductFragment>()[1]
        waitFor { tab.rows.size == 10 }
        idle()
        // Taps the second row; its product is then looked up by title to get its id and price.
        tab.tap(1)
        val p = futures.first { it["title"].asString == tab.rows[1] }
        val id = p["id"].asString
        val d = next<android.app.Activity>()
        assertEquals(tab.rows[1], d.text(R.id.tvTitle))
        assertEquals("¥" + p["quanhou_jiage"].asString, d.text(R.id.tvQuanHouPrice))
        // The description arrives after the screen opens, so the test polls for it.
        waitFor { d.text(R.id.tvDesc).startsWith(tab.rows[1]) }
        // Opening the detail alone stores a footprint.
        assertEquals(listOf(id), likes("footprint"))
        d.click(R.id.tvLike)
        assertEquals("已点赞", d.text(R.id.tvLike))
        assertEquals(listOf(id), likes("product"))
        main.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 3
        idle()
        // Both the liked-products list and the footprints list show only this product.
        for (v in listOf(R.id.tvFollow, R.id.tvPost)) {
            main.click(v)
            val l = next<BaseListActivity>()
            waitFor { l.rows == listOf(tab.rows[1]) }
        }
        // Tapping like again undoes it; the likes list is then empty while the footprint stays.
        d.click(R.id.tvLike)
        assertEquals("点赞", d.text(R.id.tvLike))
        assertEquals(listOf<String>(), likes("product"))
        main.click(R.id.tvFollow)
        assertEquals(0, next<BaseListActivity>().adapter.itemCount)
        main.click(R.id.tvPost)
        val l = next<BaseListActivity>()
        waitFor { l.rows.size == 1 }
        idle()
        l.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Opening the detail again from footprints still leaves a single footprint entry.
        next<android.app.Activity>()
        assertEquals(listOf(id), likes("footprint"))
    }

    @Test
    fun discoverColumnsPageAndNewsDetailLikeNeedsLogin() {
        val news = data("news.json")
        fun col(c: String) = news.filter { it["channel"].asString == c }.map { it["title"].asString }
        val main = main(2)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Seven column tabs; the search field on the discover page opens the search screen.
        assertEquals(7, tabs.tabCount)
        main.list<DiscoverFragment>().single().field().performClick()
        assertEquals("SearchActivity", nextName())
        val f = main.list<NewsFragment>()[0]
        waitFor { f.rows.size == 10 }
        // The first column is futuremarket, paged ten at a time in file order.
        assertEquals(col("futuremarket").take(10), f.rows)
        f.refreshLayout.autoLoadMore()
        waitFor { f.rows.size == 20 }
        assertEquals(col("futuremarket").take(20), f.rows)
        // Navigated to with no arguments, a news list keeps its defaults: no column, refresh on.
        val bare = ARouter.getInstance().build(ARouterUtil.FRAGMENT_NEWS).navigation() as NewsFragment
        // commitNow attaches the fragment at once so its view and defaults can be read after
        // idling.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, bare).commitNow()
        idle()
        assertTrue(bare.column.isEmpty() && bare.refreshLayout.autoRefresh())
        tabs.getTabAt(2)!!.select()
        // Selecting the third tab creates a NewsFragment whose rows are the whole stock column.
        waitFor { main.list<NewsFragment>().any { it.rows == col("stock") } }
        val s = main.list<NewsFragment>().first { it.rows == col("stock") }
        idle()
        s.tap(0)
        val d = next<android.app.Activity>()
        val n = news.first { it["title"].asString == s.rows[0] }
        assertEquals(listOf(s.rows[0], n["author"].asString), listOf(d.text(R.id.tvTitle), d.text(R.id.tvSource)))
        // The body is expected to be the content field with its HTML tags stripped, loaded after
        // the screen opens.
        waitFor { d.text(R.id.tvContent).trim() == n["content"].asString.replace(Regex("<[^>]+>"), "") }
        // Finished requests are not kept.
        waitFor { ((RetrofitManager::class.java.getDeclaredField("mCompositeDisposable\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).value as CompositeDisposable).size() == 0 }
        // Signed out, the like button starts login; after signing in there, the same tap likes the
        // news.
        d.click(R.id.tvLike)
        signIn(next())
        d.click(R.id.tvLike)
        assertEquals("已点赞", d.text(R.id.tvLike))
        main.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 3
        idle()
        // tvFans on the mine page opens the liked-news list.
        main.click(R.id.tvFans)
        assertEquals(listOf(s.rows[0]), next<BaseListActivity>().rows)
        d.click(R.id.tvLike)
        assertEquals(listOf<String>(), likes("news"))
    }

    @Test
    fun searchFromProductTabHotTermAndTypedQueryFillBothTabsAndHistoryOnce() {
        // A controller is kept so MainActivity can be paused and stopped while search is on top,
        // then resumed at the end.
        val m = Robolectric.buildActivity(MainActivity::class.java).setup()
        m.get().findViewById<ViewPager2>(R.id.mViewPager2).currentItem = 1
        idle()
        val tab = m.get().list<ProductFragment>()[1]
        waitFor { tab.rows.size == 10 }
        tab.refreshLayout.autoLoadMore()
        waitFor { tab.rows.size == 20 }
        tab.field().performClick()
        m.pause().stop()
        val s = next<SearchActivity>()
        val et = s.findViewById<CommonTitleBar>(R.id.titleBar).centerSearchEditText
        val hot = s.findViewById<ViewGroup>(R.id.flHotSearch)
        fun history() = DBDataManager.getSearchHistoryByType(1).map { it.content }
        fun results() = s.list<ProductFragment>().single().rows to s.list<NewsFragment>().single().rows
        fun type(q: String) { et.setText(q); et.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle() }
        (0 until hot.childCount).map { hot.getChildAt(it).findViewById<TextView>(R.id.tvContent) }.first { it.text == "期货交易" }.performClick()
        // The hot term fills the product tab with the top ten futures by id and the news tab with
        // one matching article.
        waitFor { results() == byDesc("id").take(10) to listOf("期货交易后市怎么看（3）") }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.llSearchResult).visibility)
        type("黄金")
        // Every result in both tabs must contain the typed term.
        waitFor { results().let { (p, n) -> p.size == 5 && n.size == 4 && (p + n).all { "黄金" in it } } }
        // Searching the same term twice stores it once; history keeps the order of first search.
        type("黄金")
        assertEquals(listOf("期货交易", "黄金"), history())
        type("无此内容")
        // A term with no matches empties both lists.
        waitFor { results() == listOf<String>() to listOf<String>() }
        s.click(R.id.ibDeleteSearchHistory)
        // Deleting clears both the stored history and its views.
        assertEquals(0, history().size + s.findViewById<ViewGroup>(R.id.flSearchHistory).childCount)
        // An empty search adds no history and brings the hot terms back.
        type("")
        assertEquals(0, history().size)
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.llHotSearch).visibility)
        // Back on the product tab, loading more after the search still completes the full list.
        m.start().resume()
        idle()
        tab.refreshLayout.autoLoadMore()
        waitFor { tab.rows == byDesc("id") }
    }

    @Test
    fun noticesFromHomeMoreNewestFirstOpenDetail() {
        main(0).click(R.id.tvHomeTipMore)
        val c = next<ContainerActivity>()
        assertEquals("考试公告", c.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text)
        val f = c.list<GongGaoFragment>().single()
        // More than four notices, newest first by their time strings.
        waitFor { f.adapter.itemCount > 4 }
        val g = f.adapter.datas.map { it as GongGao }
        assertEquals(g.map { it.time }.sortedDescending(), g.map { it.time })
        idle()
        f.tap(2)
        val d = next<android.app.Activity>()
        assertEquals(listOf(g[2].title, g[2].content, g[2].time, g[2].origin), listOf(R.id.tvTitle, R.id.tvContent, R.id.tvTime, R.id.tvOrigin).map { d.text(it) })
    }

    @Test
    fun messagesListedThenMarkedReadOnLeaving() {
        signIn()
        // The call only starts an intent; the container is built here with a controller so its
        // pause can be driven.
        ARouterUtil.toContainerActivity("/app/MessageListFragment", "消息", 1)
        val c = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals("消息", c.get().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text)
        val f = c.get().list<MessageListFragment>().single()
        idle()
        assertEquals(DBDataManager.getMessages(uid(), 1).map { it.title }, f.adapter.datas.map { (it as Message).title })
        // As the counts show, a third argument of 1 selects unread messages and 0 read ones: one
        // unread before leaving, then none unread and one read.
        assertEquals(1, DBDataManager.getMessages(uid(), 1, 1).size)
        // The first row shows its unread marker.
        assertEquals(View.VISIBLE, f.recyclerView.getChildAt(0).findViewById<View>(R.id.vIsRead).visibility)
        // Pausing the container is enough to mark the messages read.
        c.pause()
        assertEquals(0, DBDataManager.getMessages(uid(), 1, 1).size)
        assertEquals(1, DBDataManager.getMessages(uid(), 1, 0).size)
    }

    @Test
    fun webActivityLoadsUrlExtra() {
        val url = "file:///android_asset/privacy_policy.html"
        val w = launch(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("url", url))
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals(url, shadowOf(w.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun failingServerGivesEmptyList() {
        val tab = main(1).list<ProductFragment>()[1]
        waitFor { tab.rows.size == 10 }
        // The cached Retrofit instance is set to null so the changed api.url property is read
        // again on the next request.
        val field = RetrofitManager::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        val url = System.getProperty("api.url")
        try {
            field.set(RetrofitManager, null)
            // Nothing is expected to listen on port 1 of loopback, so the refresh fails and the
            // list ends up empty.
            System.setProperty("api.url", "http://127.0.0.1:1/")
            tab.refreshLayout.autoRefresh()
            waitFor { tab.rows.isEmpty() }
        } finally {
            System.setProperty("api.url", url)
            field.set(RetrofitManager, null)
        }
    }
}
