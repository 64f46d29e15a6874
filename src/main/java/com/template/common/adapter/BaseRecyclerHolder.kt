/*
 * Finds a child of the item view by id, cast to whatever view type the caller expects.
 */
package com.template.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseRecyclerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)
}
