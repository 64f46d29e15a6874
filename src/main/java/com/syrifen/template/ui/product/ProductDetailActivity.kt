/*
 * Shows one product passed in the product extra and records the visit. initData fills the views
 * from the product, stores a footprint row when a user is logged in, and binds the like button.
 * loadData fetches the HTML description by the product id. A null product skips all of this.
 */
package com.syrifen.template.ui.product

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.syrifen.template.ext.bindLike
import com.template.common.base.BaseActivity
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager
import com.template.common.utils.image.GlideImageLoader
import com.template.user.manager.UserManager
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 商品详情
 * */
class ProductDetailActivity : BaseActivity() {

    /**
     * Filled from the product extra by ARouter's injection. initData and loadData read it only
     * through apply or let, so null leaves the page empty.
     */
    @Autowired(name = "product")
    @JvmField
    var product: Product? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail
    }

    override fun initView() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = "商品详情"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        product?.apply {
            GlideImageLoader.create(findViewById<ImageView>(R.id.ivIcon)).loadImage(pict_url, R.drawable.ic_pic_empty)
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvQuanHouPrice).text = "¥" + quanhou_jiage
            val tvPrice = findViewById<TextView>(R.id.tvPrice)
            val tvHuoDong = findViewById<TextView>(R.id.tvHuoDong)
            // 无券时不显示原价和优惠券
            if (coupon_id.isEmpty()) {
                tvPrice.visibility = View.GONE
                tvHuoDong.visibility = View.GONE
            } else {
                tvPrice.text = "¥" + size
                tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                tvHuoDong.text = coupon_info
            }
            findViewById<TextView>(R.id.tvVolume).text = "月销" + volume + "笔"
            findViewById<TextView>(R.id.tvShopName).text = shop_title
            // Footprints are stored in the same like table under TYPE_FOOTPRINT, so
            // LikeProductActivity can list them when opened with type footprint.
            UserManager.mUser?.let {
                // 浏览足迹，已有的只刷新时间
                DBDataManager.insertLike(it.id, id.toString(), TYPE_FOOTPRINT, System.currentTimeMillis())
            }
            // Liked products are keyed by the id as a string, the form LikeProductActivity joins
            // into its request and looks up with indexOf.
            findViewById<TextView>(R.id.tvLike).bindLike(TYPE, id.toString())
        }
    }

    override fun loadData() {
        product?.let {
            // The description arrives through a callback and is shown as HTML in legacy mode.
            RetrofitManager.loadDescContent(it.id.toString()) { desc ->
                findViewById<TextView>(R.id.tvDesc).text =
                    HtmlCompat.fromHtml(desc.pcDescContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }

    companion object {
        /**
         * These are the like-row types LikeProductActivity reads through its type field.
         */
        const val TYPE = "product"
        const val TYPE_FOOTPRINT = "footprint"
    }
}
