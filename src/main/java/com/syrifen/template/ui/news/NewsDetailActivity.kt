/*
 * Shows one news item passed in the news extra. initData fills the title, source, time and like
 * button from it, and loadData fetches the HTML body by the item's url. With no news extra, both
 * steps do nothing.
 */
package com.syrifen.template.ui.news

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.gson.Gson
import com.syrifen.template.R
import com.syrifen.template.ext.bindLike
import com.syrifen.template.ext.timeFormat
import com.template.common.base.BaseActivity
import com.template.common.data.net.News
import com.template.common.net.RetrofitManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 资讯详情
 * */
class NewsDetailActivity : BaseActivity() {

    /**
     * Filled from the parcelable news extra by the Autowired class; null when the extra is absent.
     */
    @Autowired(name = "news")
    @JvmField
    var news: News? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun initView() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = "资讯详情"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        news?.apply {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvSource).text = author
            findViewById<TextView>(R.id.tvTime).text = timestamp.timeFormat()
            // 点赞记录的likeId是整条资讯的json，点赞列表据此还原资讯
            findViewById<TextView>(R.id.tvLike).bindLike(TYPE, Gson().toJson(news))
        }
    }

    override fun loadData() {
        news?.let {
            // The body arrives through a callback and is rendered with HtmlCompat in legacy mode,
            // which separates block elements with blank lines.
            RetrofitManager.loadNewsDetail(it.url) { detail ->
                findViewById<TextView>(R.id.tvContent).text =
                    HtmlCompat.fromHtml(detail.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    companion object {
        /**
         * Matches LikeNewsActivity's default type, so likes made here appear in that list.
         */
        const val TYPE = "news"
    }
}
