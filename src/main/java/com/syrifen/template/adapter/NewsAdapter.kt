/*
 * Binds each News item to item_news: an optional thumbnail loaded through GlideImageLoader, the
 * title, an optional author line and the timestamp passed through the timeFormat extension. The
 * image and author views are hidden when their data is missing and shown again otherwise.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syrifen.template.R
import com.syrifen.template.ext.timeFormat
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.net.News
import com.template.common.utils.image.GlideImageLoader
import com.template.common.widget.RoundCornerImageView

class NewsAdapter(private val context: Context) : BaseRecyclerAdapter<News>(context) {
    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as News
        val mImageView = holder.getView<RoundCornerImageView>(R.id.mImageView)
        val tvTitle = holder.getView<TextView>(com.template.user.R.id.tvTitle)
        val tvSource = holder.getView<TextView>(R.id.tvSource)
        val tvTime = holder.getView<TextView>(com.app.futuresstudy.R.id.tvTime)
        // The list emptiness check runs first, so get(0) is never called on an empty thumbs list;
        // only the first thumb is used, and an empty string there also hides the image.
        if (item.thumbs.isEmpty() || item.thumbs.get(0).isEmpty()) {
            mImageView.visibility = View.GONE
        } else {
            // Visibility is set on both branches, so a recycled row that hid its image or author
            // shows it again.
            mImageView.visibility = View.VISIBLE
            GlideImageLoader.create(mImageView).loadImage(
                item.thumbs.get(0),
                R.drawable.ic_pic_empty_news
            )
        }
        tvTitle.text = item.title
        // Null and empty author both hide the source line.
        if (item.author.isNullOrEmpty()) {
            tvSource.visibility = View.GONE
        } else {
            tvSource.visibility = View.VISIBLE
            tvSource.text = item.author
        }
        tvTime.text = item.timestamp.timeFormat()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_news
    }
}
