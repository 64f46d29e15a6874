/*
 * Holds the signed-in user for the process; init reads the id saved in preferences and looks that
 * user up in the database.
 */
package com.template.user.manager

import android.content.Context
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.utils.SPUtils
import com.template.user.utils.SPKeys

object UserManager {

    var mUser: User? = null

    /**
     * 恢复已登录的用户，存储的id为0表示未登录
     */
    fun init(context: Context) {
        val id = SPUtils.getLong(context, SPKeys.getUserInfoKey(context))
        mUser = if (id != 0L) DBDataManager.getUserDataById(id) else null
    }
}
