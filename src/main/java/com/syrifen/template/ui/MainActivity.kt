/*
 * Builds the four-page main screen: a ViewPager2 hosts the tab fragments, and a MagicIndicator
 * renders tabs with an icon above a title. Tab position i ties together mFragmentList[i],
 * mTitleList[i], mTabNormal[i] and mTabSelect[i], so all four lists must stay in the same order.
 * The navigator's select and deselect callbacks swap the icons, and clicking a tab sets the
 * pager's current page, which is the only way to change pages because swiping is disabled.
 */
package com.syrifen.template.ui

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import com.syrifen.template.ui.discover.DiscoverFragment
import com.syrifen.template.ui.home.HomeFragment
import com.syrifen.template.ui.product.ProductFragment
import com.template.common.base.BaseActivity
import com.template.common.base.BaseFragment
import com.template.common.utils.ViewPager2Helper
import com.template.user.fragment.MineFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MainActivity : BaseActivity() {

    /**
     * Tab pages in tab order. Position i here must line up with index i in the title and icon
     * lists.
     */
    private lateinit var mFragmentList: ArrayList<BaseFragment>
    private lateinit var mAdapter: FragmentStateAdapter
    override fun initView() {
        //初始化Fragment
        mAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = mFragmentList.size

            // Returns the instance already built for that position instead of constructing a new
            // one.
            override fun createFragment(position: Int): Fragment = mFragmentList[position]
        }
        mFragmentList = arrayListOf(HomeFragment(),
            ProductFragment.getInstance(),
            DiscoverFragment(),
            MineFragment())

        findViewById<ViewPager2>(R.id.mViewPager2).apply {
            adapter = mAdapter
            // Swiping is disabled, so pages change only through tab clicks.
            isUserInputEnabled = false
        }
        findViewById<MagicIndicator>(R.id.mMagicIndicator).apply {
            setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.white))
            navigator = CommonNavigator(this@MainActivity).apply {
                // Adjust mode spreads the tabs evenly across the indicator width instead of
                // letting them scroll.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    // The tab count comes from the title list, so the icon lists and mFragmentList
                    // must have at least as many entries, or an index will go out of range.
                    override fun getCount(): Int = mTitleList.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        val titleView = CommonPagerTitleView(context)
                        val iconView = ImageView(context)
                        // setText with a resource id resolves the string resource for this tab.
                        val titleText = TextView(context).apply { setText(mTitleList[index]) }
                        // tab content: icon above title
                        val content = LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER
                            addView(iconView)
                            addView(titleText)
                        }
                        titleView.setContentView(content)
                        titleView.setOnPagerTitleChangeListener(object :
                            CommonPagerTitleView.OnPagerTitleChangeListener {
                            // The selected tab shows its highlighted icon. index is the same tab
                            // position, so it addresses the matching entry in mTabSelect.
                            override fun onSelected(index: Int, totalCount: Int) {
                                iconView.setImageResource(mTabSelect[index])
                            }

                            // A tab that loses selection reverts to its default icon from
                            // mTabNormal.
                            override fun onDeselected(index: Int, totalCount: Int) {
                                iconView.setImageResource(mTabNormal[index])
                            }

                            // Scroll progress is ignored, so icons switch only on select and
                            // deselect, not gradually.
                            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                            }

                            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                            }
                        })
                        titleView.setOnClickListener {
                            // Clicking a tab jumps the pager to the matching page. With swiping
                            // disabled, this is the only way to switch pages.
                            this@MainActivity.findViewById<ViewPager2>(R.id.mViewPager2).currentItem = index
                        }
                        return titleView
                    }

                    // Returning null means no indicator line is drawn; the selected tab is shown
                    // only by its icon swap.
                    override fun getIndicator(context: Context): IPagerIndicator? = null
                }
            }
            ViewPager2Helper.bind(this, this@MainActivity.findViewById(R.id.mViewPager2))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {

    }

    override fun initLiveDataBus() {

    }

    /**
     * Tab title string resources, one per page, in page order.
     */
    val mTitleList = listOf(R.string.tab_home, R.string.tab_book, R.string.tab_discover, R.string.tab_mine)

    /**
     * Icons for unselected tabs, indexed by tab position.
     */
    val mTabNormal = listOf(
        R.drawable.ic_home_default,
        R.drawable.ic_book_default,
        R.drawable.ic_discover_default,
        R.drawable.ic_me_default
    )

    /**
     * Icons for the selected tab, indexed by tab position.
     */
    val mTabSelect = listOf(
        R.drawable.ic_home_selected,
        R.drawable.ic_book_selected,
        R.drawable.ic_discover_selected,
        R.drawable.ic_me_selected
    )

}
