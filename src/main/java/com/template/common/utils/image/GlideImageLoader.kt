/*
 * Wraps Glide loads for one ImageView, built through create. loadImage shows the given placeholder
 * while loading, and loadCirclePortrait crops to a circle and uses the default avatar placeholder.
 */
package com.template.common.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.syrifen.template.R

class GlideImageLoader private constructor(private val imageView: ImageView) {

    fun loadImage(url: String?, placeholderRes: Int) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).into(imageView)
    }

    /**
     * 圆形头像
     */
    fun loadCirclePortrait(url: String?) {
        // The placeholder is always the default avatar, also while a null url is handled.
        Glide.with(imageView).load(url).placeholder(R.drawable.ic_avatar_default).circleCrop()
            .into(imageView)
    }

    companion object {
        fun create(imageView: ImageView): GlideImageLoader = GlideImageLoader(imageView)
    }
}
