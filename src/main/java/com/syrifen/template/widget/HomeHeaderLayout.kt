/*
 * Home page header that pairs an image banner with a single-line notice that rotates every three
 * seconds. setImages and setTipsData feed the two parts, and the setOn… methods register
 * callbacks; banner clicks go through the stored bannerListener, so it can be registered before or
 * after the images arrive. The host must call onStart and onStop to drive both the banner autoplay
 * and the notice rotation. The notice timer lives on a main-thread Handler, and tipIndex tracks
 * which notice is on screen.
 */
package com.syrifen.template.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.syrifen.template.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 首页头部：轮播图 + 滚动公告
 */
class HomeHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val banner: Banner<String, BannerImageAdapter<String>>
    private val tvTips: TextView
    private val tvTipMore: TextView
    private val tipHandler = Handler(Looper.getMainLooper())
    /**
     * Entries may be null; a null entry shows as empty text.
     */
    private var tips: List<String?> = emptyList()
    private var tipIndex = 0
    private var bannerListener: ((Int) -> Unit)? = null

    /**
     * One shared Runnable instance, so removeCallbacks in onStart and onStop can cancel exactly
     * what was posted.
     */
    private val tipTask = Runnable { showNextTip() }

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.layout_home_header, this)
        banner = findViewById(R.id.bannerHome)
        tvTips = findViewById(R.id.tvHomeTips)
        tvTipMore = findViewById(R.id.tvHomeTipMore)
    }

    fun setImages(urls: List<String>) {
        banner.setAdapter(object : BannerImageAdapter<String>(urls) {
            override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
                Glide.with(holder.imageView).load(data).into(holder.imageView)
            }
        })
        // 点击监听挂在adapter上，所以设置adapter之后再设置
        banner.setOnBannerListener { _, position -> bannerListener?.invoke(position) }
    }

    fun setOnBannerListener(listener: (Int) -> Unit) {
        bannerListener = listener
    }

    fun setTipsData(titles: List<String?>) {
        tips = titles
        tipIndex = 0
        // An empty list leaves the text null. The rotation keeps running on its current schedule
        // and picks up the new list on its next tick.
        tvTips.text = titles.firstOrNull()
    }

    fun setOnTipsListener(listener: (Int) -> Unit) {
        // The index is read at click time, so the callback gets the notice currently shown.
        tvTips.setOnClickListener { listener(tipIndex) }
    }

    fun setOnTipMoreListener(listener: () -> Unit) {
        tvTipMore.setOnClickListener { listener() }
    }

    fun setOnStatusBarColorChanged(listener: (Int) -> Unit) {
        // Called once, immediately, with the theme colour; later changes are never reported.
        listener(ContextCompat.getColor(context, R.color.theme))
    }

    private fun showNextTip() {
        if (tips.isEmpty()) return
        // With 3 notices, the index goes 2 → (2+1)%3 = 0, so the rotation wraps around.
        tipIndex = (tipIndex + 1) % tips.size
        tvTips.text = tips[tipIndex]
        // The task reposts itself, which makes a loop that only onStop breaks.
        tipHandler.postDelayed(tipTask, TIP_DELAY)
    }

    fun onStart() {
        banner.start()
        // Any pending post is cleared first, so calling onStart twice does not run two rotations
        // at once.
        tipHandler.removeCallbacks(tipTask)
        tipHandler.postDelayed(tipTask, TIP_DELAY)
    }

    fun onStop() {
        banner.stop()
        tipHandler.removeCallbacks(tipTask)
    }

    companion object {
        private const val TIP_DELAY = 3000L
    }
}
