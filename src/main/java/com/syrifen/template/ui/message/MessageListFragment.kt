/*
 * Shows the logged-in user's messages of one type from the local database and marks every message
 * it last loaded as read when the fragment pauses. loadData keeps the loaded list in messages so
 * that onPause updates those same objects.
 */
package com.syrifen.template.ui.message

import android.view.View
import com.syrifen.template.R
import com.syrifen.template.adapter.MessageAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.db.Message
import com.template.common.manager.DBDataManager
import com.template.user.manager.UserManager

/**
 * 消息列表，类型由参数 "type" 给出
 * */
class MessageListFragment : BaseListFragment() {

    /**
     * Empty until loadData runs, so a pause before the first load marks nothing.
     */
    private var messages = listOf<Message>()

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return MessageAdapter(requireContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView.addDivider(requireContext(), R.drawable.shape_divider_1dp)
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onItemClick(view: View, position: Int) {
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun loadData() {
        super.loadData()
        // The type comes from the fragment arguments and is 0 when there are none. A logged-in
        // user is required.
        messages = DBDataManager.getMessages(UserManager.mUser!!.id, arguments?.getInt("type") ?: 0)
        refreshData(messages)
    }

    override fun onPause() {
        super.onPause()
        // 已显示过的消息标为已读（isRead 1 未读，0 已读）。列表里显示的就是这些对象，
        // 所以离开时才改，下次进入不再显示未读标记
        messages.forEach { it.isRead = 0 }
        DBDataManager.setMessageRead(messages)
    }
}
