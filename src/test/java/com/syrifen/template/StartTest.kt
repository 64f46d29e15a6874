/*
 * Starts the whole app. It checks that startup leaves the database file, the test account and one
 * message in place, then checks MainActivity's four bottom tabs, their labels and icons, and what
 * a tap on a tab changes.
 */
package com.syrifen.template

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.ui.MainActivity
import com.template.common.manager.DBDataManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun appStartsWithDatabaseAccountAndFourTabs() {
        assertTrue(app.getDatabasePath("qh.sqlite3").exists())
        assertEquals("测试账号", DBDataManager.getUserDataByPhoneNumber("18512345678")!!.userName)
        assertEquals(1, DBDataManager.getMessages(10000, 1).size)

        val main = launch(MainActivity::class.java)
        val pager = main.findViewById<ViewPager2>(R.id.mViewPager2)
        // Walks the indicator's views level by level: each step maps a level to the children of
        // its ViewGroups, and ifEmpty ends the walk at the first level with no children.
        // Flattening keeps the tabs in layout order.
        val tabs = main.findViewById<MagicIndicator>(R.id.mMagicIndicator)
            .let { generateSequence(listOf<android.view.View>(it)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }.flatten() }
            .filterIsInstance<CommonPagerTitleView>().toList()
        // Each tab wraps a LinearLayout whose child 0 is the icon and whose child 1 is the label.
        assertEquals(listOf("首页", "商品", "发现", "我的"), tabs.map { ((it.getChildAt(0) as LinearLayout).getChildAt(1) as TextView).text.toString() })
        fun icon(i: Int) = shadowOf(((tabs[i].getChildAt(0) as LinearLayout).getChildAt(0) as ImageView).drawable).createdFromResId
        assertEquals(R.drawable.ic_home_selected, icon(0))
        assertEquals(R.drawable.ic_discover_default, icon(2))

        // Selecting a tab moves the pager and swaps both icons: the tapped tab's icon becomes
        // selected and home goes back to default.
        tabs[2].performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(R.drawable.ic_discover_selected, icon(2))
        assertEquals(R.drawable.ic_home_default, icon(0))
        println("Main screen tabs: " + tabs.joinToString { ((it.getChildAt(0) as LinearLayout).getChildAt(1) as TextView).text })
    }
}
