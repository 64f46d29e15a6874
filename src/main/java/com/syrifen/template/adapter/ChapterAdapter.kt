/*
 * Binds each Catalog row to item_chapter, showing its title and a progress line of finished over
 * total topics; tvTitle comes from com.template.user.R and tvProgress from this module's R.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.widget.TextView
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.adapter.BaseRecyclerHolder
import com.template.common.data.db.Catalog
import com.template.user.R

class ChapterAdapter(private val context: Context) : BaseRecyclerAdapter<Catalog>(context) {
    override fun onBindView(holder: BaseRecyclerHolder, position: Int) {
        val item = mDatas[position] as Catalog
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvProgress = holder.getView<TextView>(com.syrifen.template.R.id.tvProgress)
        tvTitle.text = item.title
        // e.g. finishTopic 3 and allTopic 20 show 做题进度（3/20）.
        tvProgress.text = "做题进度（${item.finishTopic}/${item.allTopic}）"
    }

    override fun getItemLayoutId(): Int {
        return com.syrifen.template.R.layout.item_chapter
    }
}
