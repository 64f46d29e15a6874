/*
 * Binds each Message to item_message, showing its title, subtitle and time text and toggling the
 * vIsRead view from the isRead flag.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Message
import com.template.user.R

class MessageAdapter(private val context: Context) : BaseRecyclerAdapter<Message>(context) {
    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Message
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvSubTitle = holder.getView<TextView>(com.syrifen.template.R.id.tvSubTitle)
        val tvTime = holder.getView<TextView>(com.app.futuresstudy.R.id.tvTime)
        val vIsRead = holder.getView<View>(com.syrifen.template.R.id.vIsRead)
        tvTitle.text = item.title
        tvSubTitle.text = item.subTitle
        tvTime.text = item.time
        // Only isRead equal to 1 shows vIsRead; 0 or any other value sets GONE, so the view also
        // gives up its space, and setting it on every bind keeps recycled rows correct.
        vIsRead.visibility = if (item.isRead == 1) View.VISIBLE else View.GONE
    }

    override fun getItemLayoutId(): Int {
        return com.syrifen.template.R.layout.item_message
    }
}
