/*
 * Binds each Product to item_product: icon, title, post-coupon price, monthly sales, shop name and
 * two optional parts, the coupon block and the 退货运费险 label. Which optional views show is decided
 * per bind from coupon_id and yunfeixian, and each view is set to VISIBLE or GONE on both
 * branches, so recycled rows do not keep an earlier item's state.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.net.Product
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R

class ProductAdapter(private val context: Context) : BaseRecyclerAdapter<Product>(context) {

    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Product
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvQuanHouPrice = holder.getView<TextView>(com.app.futuresstudy.R.id.tvQuanHouPrice)
        val tvPrice = holder.getView<TextView>(com.app.futuresstudy.R.id.tvPrice)
        val tvVolume = holder.getView<TextView>(com.app.futuresstudy.R.id.tvVolume)
        val tvShopName = holder.getView<TextView>(com.app.futuresstudy.R.id.tvShopName)
        val tvYunFei = holder.getView<TextView>(com.syrifen.template.R.id.tvYunFei)
        val tvHuoDong = holder.getView<TextView>(com.syrifen.template.R.id.tvHuoDong)
        val ivIcon = holder.getView<ImageView>(com.syrifen.template.R.id.ivIcon)

        // The icon is reloaded on each bind, with ic_pic_empty passed alongside pict_url.
        GlideImageLoader.create(ivIcon).loadImage(item.pict_url, com.syrifen.template.R.drawable.ic_pic_empty)
        tvTitle.text = item.title
        tvQuanHouPrice.text = "¥" + item.quanhou_jiage
        // An empty coupon_id hides both the struck-through price and coupon_info; any non-empty id
        // shows them.
        if (item.coupon_id.isEmpty()) {
            // 无券
            tvPrice.visibility = View.GONE
            tvHuoDong.visibility = View.GONE
        } else {
            tvPrice.visibility = View.VISIBLE
            tvHuoDong.visibility = View.VISIBLE
            tvPrice.text = "¥" + item.size
            tvPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            tvHuoDong.text = item.coupon_info
        }
        // e.g. volume 120 shows 月销120笔.
        tvVolume.text = "月销" + item.volume + "笔"
        tvShopName.text = item.shop_title
        // Only the exact string "1" shows the label; any other value hides it.
        if (item.yunfeixian == "1") {
            tvYunFei.visibility = View.VISIBLE
            tvYunFei.text = "退货运费险"
        } else {
            tvYunFei.visibility = View.GONE
        }
    }

    override fun getItemLayoutId(): Int {
        return com.syrifen.template.R.layout.item_product
    }
}
