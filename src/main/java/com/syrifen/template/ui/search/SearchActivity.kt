/*
 * Runs a search screen with two panels: hot searches plus history, and a results panel of two
 * paged fragments with linked tabs. Tapping a hot or history item, or pressing the keyboard search
 * action with non-empty text, saves the term to the database history and calls toSearch. toSearch
 * swaps the panels and posts the term on the LiveDataBus key "to_search". Clearing the text swaps
 * back and rebuilds the history from the database. History is stored and queried with the same
 * type value 1, so terms saved here are the ones listed.
 */
package com.syrifen.template.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.syrifen.template.R
import com.syrifen.template.ui.product.ProductFragment
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentActivityViewPagerAdapter
import com.template.common.base.BaseActivity
import com.template.common.data.db.SearchHistory
import com.template.common.manager.DBDataManager
import com.template.common.manager.JsonDataManager
import com.template.common.utils.LiveDataBus
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        titleBar.centerSearchEditText.hint = getString(R.string.txt_search_hint)

        // Each hot term becomes one inflated item whose TextView uses this activity as click
        // listener, so onClick handles hot and history items the same way.
        for (content in JsonDataManager.getHotSearch()) {
            val view = View.inflate(this, R.layout.item_hot_search, null)
            view.findViewById<TextView>(R.id.tvContent).text = content
            view.findViewById<TextView>(R.id.tvContent).setOnClickListener(this)
            flHotSearch.addView(view)
        }
        initSearchHistory()
        //搜索结果
        val fragments: List<Fragment> = listOf(
            ProductFragment.getInstance(isSearch = true),
            ARouterUtil.newNewsFragment(isSearch = true)
        )
        vpSearchResult.adapter = FragmentActivityViewPagerAdapter(this, fragments)
        // With two pages, this limit keeps both result fragments alive instead of destroying the
        // one swiped away.
        vpSearchResult.offscreenPageLimit = fragments.size

        // Pager and tabs update each other. When a tab selection moves the pager, this callback
        // selects the same tab again. That only reaches the empty onTabReselected, so the loop
        // stops there.
        vpSearchResult.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tlSearchResult.selectTab(tlSearchResult.getTabAt(position))
            }
        })

        tlSearchResult.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                vpSearchResult.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun initSearchHistory() {
        // Clearing first stops repeated rebuilds, such as the one after every search, from
        // appending duplicate rows.
        flSearchHistory.removeAllViews()
        for (searchHistory in DBDataManager.getSearchHistoryByType(1)) {
            val view = View.inflate(this, R.layout.item_hot_search, null)
            view.findViewById<TextView>(R.id.tvContent).text = searchHistory.content
            view.findViewById<TextView>(R.id.tvContent).setOnClickListener(this)
            flSearchHistory.addView(view)
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.rightTextView.setOnClickListener {
            finish()
        }
        titleBar.centerSearchRightImageView.setOnClickListener {
            titleBar.centerSearchEditText.setText("")
        }
        ibDeleteSearchHistory.setOnClickListener {
            // The stored rows and the shown views are cleared together, so no reload is needed.
            DBDataManager.deleteSearchHistory()
            flSearchHistory.removeAllViews()
        }
        titleBar.centerSearchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Empty text returns false, so the keyboard keeps its default handling and nothing
                // is saved or searched.
                if (titleBar.centerSearchEditText.text.toString().isEmpty()) {
                    return false
                }
                when (actionId) {
                    //searchBtnPress
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // Toggling closes the keyboard that is open while the user types, before
                        // the results are shown.
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                        DBDataManager.insertSearchHistory(
                            SearchHistory(
                                null,
                                titleBar.centerSearchEditText.text.toString(),
                                1,
                                ""
                            )
                        )
                        // Rebuilding the history now, while its panel is hidden, means the new
                        // term is already listed when the text is cleared.
                        initSearchHistory()
                        toSearch(titleBar.centerSearchEditText.text.toString())
                    }
                }
                // Any non-empty editor action is reported as handled, including actions other than
                // search.
                return true
            }
        })
        titleBar.centerSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Acts only when the text becomes empty, for example through the clear icon. The
                // reload also picks up terms saved in onClick, which does not rebuild the list
                // itself.
                if (titleBar.centerSearchEditText.text.toString().isEmpty()) {
                    llHotSearch.visibility = View.VISIBLE
                    llSearchResult.visibility = View.GONE
                    initSearchHistory()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun toSearch(txt: String) {
        llHotSearch.visibility = View.GONE
        llSearchResult.visibility = View.VISIBLE
        // The results panel is made visible before the term is posted to observers of "to_search".
        LiveDataBus.get().with("to_search", String::class.java).value = txt
    }

    override fun onClick(v: View) {
        if (v is TextView) {
            // Putting the tapped term in the box keeps it visible. Because the text is then
            // non-empty, the text watcher leaves the panels alone and toSearch switches them.
            titleBar.centerSearchEditText.setText(v.text.toString())
            DBDataManager.insertSearchHistory(
                SearchHistory(
                    null,
                    v.text.toString(),
                    1,
                    ""
                )
            )
            toSearch(v.text.toString())
        }
    }

    override fun initData() {

    }
}
