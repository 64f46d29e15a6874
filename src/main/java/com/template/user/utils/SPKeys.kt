/*
 * Builds preference keys prefixed with the package name.
 */
package com.template.user.utils

import android.content.Context

object SPKeys {

    // 已登录用户的id
    fun getUserInfoKey(context: Context) = context.packageName + "_user_id"
}
