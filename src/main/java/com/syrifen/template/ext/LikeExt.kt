/*
 * Turns a TextView into a like toggle backed by the local like table, keyed by the current user,
 * the type and the likeId.
 */
package com.syrifen.template.ext

import android.widget.TextView
import com.template.common.manager.DBDataManager
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

/**
 * 点赞按钮：显示当前用户是否点过赞；点击时未登录去登录，已点赞则取消，否则点赞
 */
fun TextView.bindLike(type: String, likeId: String) {
    fun show(isLike: Boolean) {
        isSelected = isLike
        text = if (isLike) "已点赞" else "点赞"
    }
    // With no logged-in user, the initial state is left as it is.
    UserManager.mUser?.let { show(DBDataManager.loadLikeByLikeId(it.id, likeId, type) != null) }
    setOnClickListener {
        val user = UserManager.mUser ?: return@setOnClickListener ARouterUtil.toLoginActivity()
        val like = DBDataManager.loadLikeByLikeId(user.id, likeId, type)
        if (like == null) {
            DBDataManager.insertLike(user.id, likeId, type, System.currentTimeMillis())
        } else {
            DBDataManager.deleteLike(like)
        }
        // like is the row found before the click, so null means this click just added a like.
        show(like == null)
    }
}
