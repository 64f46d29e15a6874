/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, puts each title the
 * page reports into the title bar, and closes the screen from the bar's left button; a missing
 * extra loads an empty string.
 */
package com.template.user.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.template.common.base.BaseActivity
import com.template.user.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 网页，加载 "url"（file:///android_asset/ 下的页面或网络页面）
 * */
class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // 链接在本页内打开
        webView.webViewClient = WebViewClient()
        // Titles arrive only after loading starts, so the bar is filled from this callback rather
        // than during setup.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleBar.centerTextView.text = title
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
