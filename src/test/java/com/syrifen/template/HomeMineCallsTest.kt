/*
 * Checks helper calls used by the home and mine screens: paging of the bundled JSON test data, the
 * string and timestamp formatters, and every ARouterUtil navigation call. Each navigation is
 * checked by running the call, then reading the started intent through go, which compares screen
 * name and extras, and then opening it so the target screen must build. The signed-out check runs
 * before signIn, since the profile route sends to login until then.
 */
package com.syrifen.template

import android.app.Activity
import com.google.gson.Gson
import com.syrifen.template.ext.dateFormat
import com.syrifen.template.ext.http
import com.syrifen.template.ext.httpLogo
import com.syrifen.template.ext.timeFormat
import com.template.common.data.json.GongGao
import com.template.common.data.net.News
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.manager.JsonDataManager
import com.template.user.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeMineCallsTest : HomeMineBase() {

    @Test
    fun jsonTestPages() {
        // Ids on page `page` of size len, counting pages from 0; with 25 items and len 10, pages 0
        // to 3 hold 1..10, 11..20, 21..25 and nothing.
        fun ids(page: Int, len: Int = 10) = JsonDataManager.getJsonTest(app, page, len).map { it.id }
        assertEquals(listOf((1..10).toList(), (11..20).toList(), (21..25).toList(), listOf()), (0..3).map { ids(it) })
        // a page that ends exactly at the last item, then the one past it
        assertEquals(listOf((21..25).toList(), listOf()), listOf(ids(4, 5), ids(5, 5)))
    }

    @Test
    fun extFormatters() {
        // Expects http() and httpLogo() to prefix a bare file name with their host and to leave a
        // string already starting with http unchanged.
        assertEquals(listOf("http://oss.files.example/a.png", "https://b/c", "http://logo.files.example/l.png", "http://d"),
            listOf("a.png".http(), "https://b/c".http(), "l.png".httpLogo(), "http://d".httpLogo()))
        // seconds, noon UTC
        assertEquals(listOf("2023-11-15 星期三", "2023/11"), listOf(1700049600L.dateFormat(), 1700049600L.dateFormat("yyyy/MM")))
        val now = System.currentTimeMillis() / 1000
        // Expected buckets: 10 s ago reads as just now, 150 s as 2 minutes ago, 7200 s as 2 hours
        // ago.
        assertEquals(listOf("刚刚", "2分钟前", "2小时前"), listOf(10L, 150L, 7200L).map { (now - it).timeFormat() })
        // Two days back and ten minutes ahead both fall outside the relative buckets and print as
        // month-day hour:minute.
        listOf(now - 2 * 86400, now + 600).forEach { assertTrue(it.timeFormat().matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d"))) }
    }

    @Test
    fun everyARouterUtilCallReachesItsScreen() {
        // Runs one navigation call, asserts the started screen and its extras, then launches that
        // screen.
        fun nav(screen: String, vararg ex: Pair<String, Any?>, call: () -> Unit) {
            call()
            open<Activity>(go(screen, *ex))
        }
        // Before sign-in the profile route is expected to land on login.
        nav("LoginActivity") { ARouterUtil.toUserInfoActivity(app) }
        signIn()
        // The problems of exam 1 are the list passed to the answer-sheet, result and preview
        // routes, whose "data" extra is expected to be their Gson JSON.
        val ps = DBDataManager.loadProblemListByExamId(1)
        val data = Gson().toJson(ps)
        val news = Gson().fromJson("{title:'n',url:'http://n',uuid:'u',thumbs:[]}", News::class.java)
        val p = Product("1", "", "p", "9", "c", "s", "i", 1, "s", "y")
        val g = GongGao("t", "c", "2023-01-01", "o")
        nav("LoginActivity") { ARouterUtil.toLoginActivity() }
        nav("RegisterActivity") { ARouterUtil.toRegisterActivity() }
        nav("UserInfoActivity") { ARouterUtil.toUserInfoActivity(app) }
        nav("AboutUsActivity") { ARouterUtil.toAboutUsActivity() }
        nav("FeedbackActivity") { ARouterUtil.toFeedbackActivity() }
        nav("MainActivity") { ARouterUtil.toMainActivity() }
        nav("SearchActivity") { ARouterUtil.toSearchActivity() }
        nav("ContainerActivity", "path" to "/app/MessageListFragment", "title" to "消息", "type" to 1) {
            ARouterUtil.toContainerActivity("/app/MessageListFragment", "消息", 1)
        }
        nav("NewsDetailActivity", "news" to news) { ARouterUtil.toNewsDetailActivity(news) }
        nav("LikeProductActivity", "type" to "product") { ARouterUtil.toLikeProductActivity("product") }
        nav("LikeNewsActivity", "type" to "news") { ARouterUtil.toLikeNewsActivity("news") }
        nav("ProductDetailActivity", "product" to p) { ARouterUtil.toProductDetailActivity(p) }
        nav("GongGaoDetailActivity", "gonggao" to g) { ARouterUtil.toGongGaoDetailActivity(g) }
        nav("CatalogListActivity", "type" to 1) { ARouterUtil.toCatalogListActivity(1) }
        nav("DaTiActivity", "title" to "卷", "id" to 1, "type" to 4) { ARouterUtil.toDaTiActivity("卷", 1, 4) }
        // Extras are compared with equals on the boxed values, so numeric types must match
        // exactly: 5000L, not 5000.
        nav("DaTiKaActivity", "data" to data, "id" to 1, "type" to 4, "currPosition" to 2, "timeMillis" to 5000L,
            "timeText" to "00:05", "title" to "卷", "isKaoShi" to true) {
            ARouterUtil.toDaTiKaActivity(main(0), ps, 1, "卷", 4, 2, 5000L, "00:05", true)
        }
        nav("DaTiResultActivity", "data" to data, "type" to 4, "title" to "卷", "timeText" to "00:05", "isKaoShi" to true) {
            ARouterUtil.toDaTiResultActivity(ps, 4, "卷", "00:05", true)
        }
        nav("PreViewActivity", "data" to data, "currPosition" to 2, "title" to "卷") { ARouterUtil.toPreViewActivity(ps, "卷", 2) }
        // newNewsFragment returns a fragment instead of starting a screen, so only its arguments
        // are checked.
        ARouterUtil.newNewsFragment("c", "t", false, true).requireArguments().run {
            assertEquals(listOf("c", "t", false, true), listOf(getString("column"), getString("type"), getBoolean("isEnableRefresh"), getBoolean("isSearch")))
        }
    }
}
