/*
 * Builds the home screen: a header with a banner carousel, a notice ticker and a status-bar colour
 * callback, plus a two-page list section with tabs and a grid of shortcut text views. initView
 * wires the pager and tabs to each other. loadData fills the header with four notices and five
 * banner images. setListener maps banner positions, notice taps and shortcut clicks to
 * destinations. Several destinations require a logged-in user and otherwise send to login. The
 * positions reported by the header's banner and tip callbacks index into the same ordered lists
 * that loadData handed to the header.
 */
package com.syrifen.template.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.syrifen.template.R
import com.syrifen.template.ui.product.ProductFragment
import com.syrifen.template.ui.study.CatalogListActivity
import com.syrifen.template.ui.study.DaTiActivity
import com.syrifen.template.widget.HomeHeaderLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.template.common.adapter.FragmentViewPagerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.json.GongGao
import com.template.common.manager.JsonDataManager
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the banner image paths in display order. The banner listener in setListener treats
     * position 0 as the first path added in loadData, so adding, removing or reordering paths
     * shifts every banner's destination.
     */
    private val imageUrl = mutableListOf<String>()
    /**
     * Holds the notices whose titles the header shows as tips. The tip listener uses the reported
     * index to read this list, so it must stay in the same order as the titles passed to
     * setTipsData.
     */
    private var tips = mutableListOf<GongGao>()

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView(view: View) {

        // The header reports a colour through this callback, and the title bar repaints its
        // background with that colour, so both bars stay the same colour.
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setOnStatusBarColorChanged {
            requireView().findViewById<CommonTitleBar>(R.id.titleBar).setBackgroundColor(it)
        }

        // List order fixes the page indexes: the product list is page 0 and the news list is page
        // 1. The tab listeners below rely on the tab at position N matching page N.
        val listFragment = listOf(
            ProductFragment.getInstance("期货交易", "sale_num_desc", isEnableRefresh = false),
            ARouterUtil.newNewsFragment("news_future", "futuremarket", false)
        )

        requireView().findViewById<ViewPager2>(R.id.vpBangDan).adapter =
            FragmentViewPagerAdapter(this, listFragment)
        // Keeps the tab in step when the user swipes the pager. Together with the tab listener
        // further down, the link runs both ways. For example, swiping to page 1 selects tab 1,
        // which sets currentItem to 1, the page already shown.
        requireView().findViewById<ViewPager2>(R.id.vpBangDan)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<TabLayout>(R.id.tlBangDan)
                        .selectTab(requireView().findViewById<TabLayout>(R.id.tlBangDan).getTabAt(position))
                }
            })

        requireView().findViewById<TabLayout>(R.id.tlBangDan)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tab's position is used directly as the pager index, so tabs and pages
                    // must have matching counts and order.
                    requireView().findViewById<ViewPager2>(R.id.vpBangDan).currentItem = tab!!.position
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Forwards the fragment's start to the header so its own onStart runs whenever the
        // fragment becomes visible.
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).onStart()
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so the header's onStop runs when the fragment stops.
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).onStop()
    }

    override fun loadData() {
        super.loadData()
        // Takes only the first four notices. subList(0, 4) needs the loaded list to hold at least
        // four entries.
        tips.addAll(JsonDataManager.getGongGaoList(requireContext()).subList(0, 4))
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setTipsData(tips.map { it.title })
        // Each banner's position in the listener matches the order of these five calls: index 0 is
        // this first path and index 4 is the last.
        imageUrl.add("file:///android_asset/ic_banner_kaoshi.png")
        imageUrl.add("file:///android_asset/ic_banner_baoming.png")
        imageUrl.add("file:///android_asset/ic_banner_chafen.png")
        imageUrl.add("file:///android_asset/ic_banner_jiqiao.png")
        imageUrl.add("file:///android_asset/ic_banner_gonggao.png")
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setImages(imageUrl)
    }

    override fun setListener() {
        // Ends the pull-to-refresh at once, without reloading any data.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            it.finishRefresh()
        }
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setOnBannerListener {
            // Positions 0 and 4 open in-app screens. Positions 1 to 3 open WebActivity, passing
            // the address in the "url" extra. Any other position does nothing.
            when (it) {
                0 -> {
                    // With no current user, the tap goes to login instead of the section list.
                    if (UserManager.mUser == null) {
                        ARouterUtil.toLoginActivity()
                    } else {
                        ARouterUtil.toCatalogListActivity(CatalogListActivity.TYPE_SECTION)
                    }
                }
                1 -> {
                    //报名须知
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.putExtra("url", "http://cfa.ata.net.cn/Portal/")
                    startActivity(intent)
                }
                2 -> {
                    //成绩查询
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.putExtra("url", "http://exam.cfachina.org/cjcx/#/default/grades/list")
                    startActivity(intent)
                }
                3 -> {
                    val intent = Intent(requireContext(), WebActivity::class.java)
                    intent.putExtra("url", "https://xiutangh5.cn/p/5e16bbad.html")
                    startActivity(intent)
                }
                4 -> {
                    //考试公告
                    ARouterUtil.toContainerActivity("/app/GongGaoFragment", "考试公告")
                }
            }
        }
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setOnTipsListener {
            // The index comes from the header and picks the notice in tips with the same position
            // as the tapped title.
            ARouterUtil.toGongGaoDetailActivity(tips[it])
        }
        requireView().findViewById<HomeHeaderLayout>(R.id.hhlHeader).setOnTipMoreListener {
            ARouterUtil.toContainerActivity("/app/GongGaoFragment", "考试公告")
        }
        // tv1 to tv8, except tv4, share onClick below, which turns the view id into a web address.
        requireView().findViewById<TextView>(R.id.tv1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv5).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv6).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv7).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv8).setOnClickListener(this)
        // tv9 to tv12 each have their own listener. Each one checks for a logged-in user first and
        // sends to login when there is none.
        requireView().findViewById<TextView>(R.id.tv9).setOnClickListener {
            //每日一练
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toDaTiActivity("每日一练", type = DaTiActivity.TYPE_MEIRI)
            }

        }
        requireView().findViewById<TextView>(R.id.tv10).setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toCatalogListActivity(CatalogListActivity.TYPE_SECTION)
            }
        }
        requireView().findViewById<TextView>(R.id.tv11).setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toCatalogListActivity(CatalogListActivity.TYPE_SUBJECT)
            }
        }
        requireView().findViewById<TextView>(R.id.tv12).setOnClickListener {
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toCatalogListActivity(CatalogListActivity.TYPE_EXAM)
            }
        }
    }

    override fun onClick(v: View?) {
        // Maps each shortcut's id to a fixed web page. An id outside the listed ones falls to the
        // else branch.
        val url = when (v?.id) {
            com.app.futuresstudy.R.id.tv1 -> {
                "https://jjh.cngold.org/apps/school/future/jczs/index.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv2 -> {
                "https://jjh.cngold.org/apps/school/future/jyrm/index.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv3 -> {
                "https://jjh.cngold.org/apps/school/future/yxys/index.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv5 -> {
                "https://jjh.cngold.org/apps/school/tech/lljc/sdjs_1.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv6 -> {
                "https://jjh.cngold.org/apps/school/tech/kxxt/index.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv7 -> {
                "https://jjh.cngold.org/apps/school/tech/qsx/hqsx_1.html?isNight=0"
            }
            com.app.futuresstudy.R.id.tv8 -> {
                "https://jjh.cngold.org/apps/school/tech/jszb/index.html?isNight=0"
            }
            else -> {
                ""
            }
        }
        // This runs for every click that reaches onClick, whichever branch produced the address.
        val intent = Intent(requireContext(), WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }
}
