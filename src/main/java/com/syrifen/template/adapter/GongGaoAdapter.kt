/*
 * Binds each GongGao to item_gonggao by copying its title, content and time straight into three
 * text views, with no formatting or empty-value handling.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.widget.TextView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.json.GongGao
import com.template.user.R

class GongGaoAdapter(private val context: Context) : BaseRecyclerAdapter<GongGao>(context) {
    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as GongGao
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        // tvTitle's id comes from com.template.user.R, while tvContent and tvTime come from
        // com.app.futuresstudy.R.
        val tvContent = holder.getView<TextView>(com.app.futuresstudy.R.id.tvContent)
        val tvTime = holder.getView<TextView>(com.app.futuresstudy.R.id.tvTime)
        tvTitle.text = item.title
        tvContent.text = item.content
        tvTime.text = item.time
    }

    override fun getItemLayoutId(): Int {
        return com.syrifen.template.R.layout.item_gonggao
    }

}
