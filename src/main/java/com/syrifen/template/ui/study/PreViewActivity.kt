/*
 * Shows a list of problems as swipeable pages and lets the user mark pages as collected, switch
 * day or night colours and change the font size. The problems arrive as a JSON array in the
 * intent, and each becomes one ChapterFragment at the same index as in `list`. `initView` must run
 * before `loadData`, because it creates `mFragmentList`, the adapter and the decoded list that
 * `loadData` turns into pages. Collection state, day mode and font offset are shared through
 * SPUtils preferences and also pushed to every fragment when they change.
 */
package com.syrifen.template.ui.study

import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.syrifen.template.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.template.common.base.BaseActivity
import com.template.common.base.BaseFragment
import com.template.common.data.db.Problem
import com.template.common.utils.SPUtils
import kotlinx.android.synthetic.main.activity_chapter_exercise.*

/**
 * 章节预览
 *
 */
class PreViewActivity : BaseActivity() {

    // Decoded problems, filled once from the "data" extra; index i is pager page i and
    // `mFragmentList[i]`.
    private val list: MutableList<Problem> = mutableListOf()
    // Cached copy of the "collection" preference, a comma-separated id list such as "3,7,9"; it is
    // reloaded by `initCollection` before each page check.
    private var collectionStr: String = ""
    private var isDay = true

    /**
     * 收藏
     */
    private var isCollection = false
    // Font step shared by all pages, kept between -2 and 2 by the footer buttons when it starts in
    // that range.
    private var fontSizeOffset: Int = 0
    // Page to open first, later updated to the selected page after the footer and collection state
    // are refreshed.
    private var currPosition: Int = 0

    // Pages backing the adapter; `loadData` adds only ChapterFragment instances, which the footer
    // listeners rely on when they cast.
    private lateinit var mFragmentList: ArrayList<BaseFragment>
    private lateinit var mAdapter: FragmentStateAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_chapter_exercise
    }

    override fun initView() {
        // Gson decodes the JSON text into an ArrayList of Problem through the TypeToken, so the
        // generic element type is kept.
        list.addAll(
            Gson().fromJson(
                intent.getStringExtra("data"),
                object : TypeToken<ArrayList<Problem>>() {}.type
            )
        )
        title = intent.getStringExtra("title")!!
        currPosition = intent.getIntExtra("currPosition", 0)
        isDay = SPUtils.getBoolean(this, "isDay", true)
        fontSizeOffset = SPUtils.getInt(this, "fontSizeOffset")

        titleBar.centerTextView.text = title

        mFragmentList = ArrayList()

        // The adapter reads `mFragmentList` live, so its count is whatever `loadData` has added.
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

    override fun loadData() {
        super.loadData()
        // Builds one fragment per problem, passing the current day mode and font offset, so new
        // pages start with the saved settings.
        for (element in list) {
            val chapterFragment = ChapterFragment()
            chapterFragment.init(element, false, true, isDay, fontSizeOffset)
            mFragmentList.add(chapterFragment)
        }
        // Jumps to the start page without animation; `currPosition` must be a valid index into
        // `list`, or the lookup below fails.
        mViewPager2.setCurrentItem(currPosition, false)
        tvType.text = list[currPosition].type
        // Page counter is 1-based: position 0 of 10 problems shows "1/10".
        tvPage.text = "${currPosition + 1}/${list.size}"
        initCollection()
    }

    override fun setListener() {
        super.setListener()
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Refreshes the type, the counter and the collected marker for the newly shown
            // problem; `initCollection` reads the pager's current item, not `position`.
            override fun onPageSelected(position: Int) {
                tvType.text = list[position].type
                tvPage.text = "${position + 1}/${list.size}"
                initCollection()

                currPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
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

    private fun initFooterView() {
        tvShiJian.visibility = View.GONE
        tvShouChang.setOnClickListener {
            if (isCollection) {
                // Un-collecting drops the id from the comma-separated ids and saves them right away.
                val currentId = list[mViewPager2.currentItem].id.toString()
                // Example: stored "3,7,9" and current id 7 gives "3,9"; an id that is not in the
                // list leaves the string unchanged.
                collectionStr = collectionStr.split(",").filter { it != currentId }.joinToString(",")
                SPUtils.put(this, "collection", collectionStr)
                isCollection = false
                tvShouChang.isSelected = false

                val dialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("").create()
                dialog.show()
                Handler().postDelayed({
                    dialog.dismiss()
                }, 800)
            } else {
                // Appends without a leading comma on an empty list: "" plus id 5 gives "5", and
                // then "5" plus id 8 gives "5,8".
                collectionStr += if (collectionStr.isEmpty()) {
                    "${list[mViewPager2.currentItem].id}"
                } else {
                    ",${list[mViewPager2.currentItem].id}"
                }
                SPUtils.put(this, "collection", collectionStr)
                isCollection = true
                tvShouChang.isSelected = true

                val dialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("收藏成功").create()
                dialog.show()
                Handler().postDelayed({
                    dialog.dismiss()
                }, 800)
            }
        }
        tvDaTiKa.setOnClickListener {
            finish()
        }
        // Shows or hides the settings panel on each tap.
        tvSheZhi.setOnClickListener {
            if (llSetting.visibility == View.VISIBLE) {
                llSetting.visibility = View.GONE
            } else {
                llSetting.visibility = View.VISIBLE
            }
        }
        // Saves the mode, recolours this screen, then tells every page to switch, so all pages and
        // the footer match.
        tvDayMode.setOnClickListener {
            isDay = true
            SPUtils.put(this, "isDay", true)
            setDayMode()
            mFragmentList.forEach {
                (it as ChapterFragment).setDayNightMode(isDay)
            }
        }
        tvNightMode.setOnClickListener {
            isDay = false
            SPUtils.put(this, "isDay", false)
            setNightMode()
            mFragmentList.forEach {
                (it as ChapterFragment).setDayNightMode(isDay)
            }
        }
        tvZiTiAdd.setOnClickListener {
            // Font size stops at +2; each accepted step is saved and sent to every page.
            if (fontSizeOffset == 2) {
                ToastUtils.s(this, "已是最大字体")
                return@setOnClickListener
            }
            fontSizeOffset++
            SPUtils.put(this, "fontSizeOffset", fontSizeOffset)
            mFragmentList.forEach {
                (it as ChapterFragment).fontSizeChanged(fontSizeOffset)
            }
        }
        tvZiTiSub.setOnClickListener {
            // Font size stops at -2, the lower end of the same range.
            if (fontSizeOffset == -2) {
                ToastUtils.s(this, "已是最小字体")
                return@setOnClickListener
            }
            fontSizeOffset--
            SPUtils.put(this, "fontSizeOffset", fontSizeOffset)
            mFragmentList.forEach {
                (it as ChapterFragment).fontSizeChanged(fontSizeOffset)
            }
        }
    }

    private fun initCollection() {
        // Re-reads the preference each time, so the check sees ids saved from any page. Splitting
        // on commas matches whole ids only: with "12,34", id 3 does not match.
        collectionStr = SPUtils.getString(this, "collection")
        // The current question counts as collected when its id is one of the stored
        // comma-separated ids.
        isCollection = collectionStr.split(",").contains(list[mViewPager2.currentItem].id.toString())
        tvShouChang.isSelected = isCollection
    }


}
