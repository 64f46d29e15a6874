/*
 * Base list adapter that inflates one item layout per row and leaves binding to subclasses through
 * onBindView. Rows are kept as untyped Any? in mDatas, so subclasses cast each item themselves. A
 * single OnItemClickListener receives clicks on any row.
 */
package com.template.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(private val context: Context) :
    RecyclerView.Adapter<BaseRecyclerHolder>() {

    /**
     * Rows are stored as Any? no matter what T is; datas exposes the same list read-only.
     */
    val mDatas = mutableListOf<Any?>()
    val datas: List<Any?>
        get() = mDatas
    private var listener: OnItemClickListener? = null

    abstract fun getItemLayoutId(): Int

    abstract fun onBindView(holder: BaseRecyclerHolder, position: Int)

    /**
     * 替换全部数据
     */
    fun updateData(list: List<*>) {
        mDatas.clear()
        mDatas.addAll(list)
        // Notifies a full reset, because the old and new sizes may differ in any way.
        notifyDataSetChanged()
    }

    /**
     * 追加一页数据
     */
    fun addData(list: List<*>) {
        val start = mDatas.size
        mDatas.addAll(list)
        // With 10 rows and 5 added, this notifies an insert of 5 items starting at position 10.
        notifyItemRangeInserted(start, list.size)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerHolder {
        return BaseRecyclerHolder(
            LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseRecyclerHolder, position: Int) {
        // The position is read when the click happens, not when the row was bound, so it stays
        // right after inserts. It can be NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, holder.bindingAdapterPosition)
        }
        onBindView(holder, position)
    }

    override fun getItemCount(): Int = mDatas.size

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
