/*
 * Click handlers for the rows of the mine page: most hand off to ARouterUtil navigation, the
 * version row reads the installed versionName from the package manager and shows it in a tip, and
 * the name and signature rows choose login or the profile screen by whether UserManager holds a
 * user.
 */
package com.template.user.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.luck.picture.lib.tools.ToastUtils
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

/**
 * 检查更新：没有更新服务，当前安装的版本即最新版本
 */
class VersionUpdateClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        ToastUtils.s(context, "已是最新版本 V$versionName")
    }
}

object AboutUsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouterUtil.toAboutUsActivity()
    }
}

object FeedbackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouterUtil.toFeedbackActivity()
    }
}

object NameClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // A null mUser means no one is signed in, as UserManager.init leaves it when the saved id
        // is 0.
        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity()
        } else {
            ARouterUtil.toUserInfoActivity(v.context)
        }
    }
}

/**
 * 签名与昵称一样：未登录去登录，已登录去修改资料
 */
object SignatureClickListener : View.OnClickListener by NameClickListener
