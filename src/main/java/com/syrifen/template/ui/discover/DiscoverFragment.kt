/*
 * Builds the discover screen: a search field in the title bar that opens search, and a ViewPager2
 * of seven news fragments kept in step with a TabLayout. A page change selects the matching tab.
 * Selecting a tab moves the pager and gives that tab an inflated custom text view, which is
 * cleared again when the tab is unselected. The listeners are registered before tab 0 is selected,
 * so the first tab gets its custom view too.
 */
package com.syrifen.template.ui.discover

import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentViewPagerAdapter
import com.template.common.base.BaseFragment
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_discover.*

/**
 * 发现
 * */
class DiscoverFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }

    override fun setListener() {
        super.setListener()
        titleBar.centerSearchEditText.setOnClickListener {
            ARouterUtil.toSearchActivity()
        }
    }

    override fun initView(view: View) {
        titleBar.centerSearchEditText.hint = getString(R.string.txt_search_hint)
        // Each fragment is built from a pair of string keys, and list order sets page order, so
        // position n here must match tab n.
        val fragments = listOf(
            ARouterUtil.newNewsFragment("news_future", "futuremarket"),
            ARouterUtil.newNewsFragment("news_gold", "nmetal"),
            ARouterUtil.newNewsFragment("news_stocks", "stock"),
            ARouterUtil.newNewsFragment("news_fund", "fund"),
            ARouterUtil.newNewsFragment("news_forex", "forex"),
            ARouterUtil.newNewsFragment("news_bond", "bond"),
            ARouterUtil.newNewsFragment("news_blog", "blog")
        )
        viewPager.adapter = FragmentViewPagerAdapter(this, fragments)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This triggers onTabSelected, which sets currentItem to the page that is already
                // showing.
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView =
                    View.inflate(requireContext(), R.layout.layout_custom_textview, null) as TextView
                textView.text = tab?.text
                tab?.customView = textView
                // The !! throws if the listener is ever called with a null tab.
                viewPager.currentItem = tab?.position!!
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //清空文字
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // This branch only runs when the reselected tab has no custom view. If tab 0 is
                // already selected when select() is called at the end of initView, the event
                // arrives here as a reselect, not a select, so this restores the styled label.
                if (tab?.customView == null) {
                    val textView =
                        View.inflate(requireContext(), R.layout.layout_custom_textview, null) as TextView
                    textView.text = tab?.text
                    tab?.customView = textView
                    viewPager.currentItem = tab!!.position
                }
            }
        })
        tabLayout.getTabAt(0)?.select()
    }

    override fun loadData() {
        super.loadData()
    }
}
