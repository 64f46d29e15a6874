/*
 * Shows the user's profile screen, with login state, cached image size and practice progress, and
 * sends taps on it to other screens. initView builds a loading dialog and keeps it in
 * loadingDialog. The cache-clear tap shows that dialog, and the key_clear_cache_success bus event
 * dismisses it. loadData fills the header, cache size and two progress counters from local data.
 * After that, login, logout and profile-edit events from LiveDataBus re-run updateUser so the
 * header tracks UserManager.mUser.
 */
package com.template.user.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.template.common.base.BaseFragment
import com.template.common.manager.DBDataManager
import com.template.common.utils.FileUtil
import com.template.common.utils.LiveDataBus
import com.template.common.utils.ZendeskUtils
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的页面
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // The loading dialog is built once here and stored in the loadingDialog field; later uses go
    // through ?. so nothing is shown or dismissed if this has not run.
    override fun initView(view: View) {
        loadingDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载")
            .create()
    }

    override fun initLiveDataBus() {
        // Each observer uses the fragment as lifecycle owner, so events arrive only while it is
        // active; the Boolean payload is ignored and the header is simply rebuilt from
        // UserManager.mUser.
        LiveDataBus.get().with("login_success", Boolean::class.java).observe(this, {
            updateUser()
        })
        LiveDataBus.get().with("login_out_success", Boolean::class.java).observe(this, {
            updateUser()
        })
        LiveDataBus.get().with("edit_userinfo", Boolean::class.java).observe(this, {
            updateUser()
        })
        // 清除缓存成功
        LiveDataBus.get().with("key_clear_cache_success", Boolean::class.java).observe(this, {
            // Closes the dialog opened by the cache-clear tap, then re-reads the size so the label
            // shows what remains after clearing.
            loadingDialog?.dismiss()
            // 设置缓存图片大小
            setCacheSize()
            // 清理成功提示
            val successDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("清理成功")
                .create()
            successDialog.show()
            // The success tip is a local dialog, not stored in a field, and removes itself after
            // 800 ms.
            Handler().postDelayed({ successDialog.dismiss() }, 800L)
        })
    }

    override fun loadData() {
        // 用户信息
        updateUser()
        // 设置缓存图片大小
        setCacheSize()
        // 章节练习进度
        val sectionList = DBDataManager.getSectionList()
        // Sums finished and total topics over every section, e.g. sections at 3/10 and 5/20 give
        // "8/30"; an empty list gives "0/0". These counters are set only in loadData, not on any
        // bus event.
        tvZhangJieProgress.text = "${sectionList.sumBy { it.finishTopic }}/" +
                "${sectionList.sumBy { it.allTopic }}\n章节练习进度"
        // 真题进度
        val subjectList = DBDataManager.getSubjectList()
        tvZhenTiProgress.text = "${subjectList.sumBy { it.finishTopic }}/" +
                "${subjectList.sumBy { it.allTopic }}\n历年真题进度"
    }

    private fun updateUser() {
        // 未登录
        if (UserManager.mUser == null) {
            // With no user, the default avatar and login prompt are shown, and the edit link, the
            // post row and the progress row are hidden.
            ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            tvName.text = "登录/注册"
            tvSignature.text = "欢迎使用《期货优学宝》"
            tvInfo.visibility = View.GONE
            llPost.visibility = View.GONE
            llProgress.visibility = View.GONE
        } else {
            // 加载头像
            GlideImageLoader.create(ivAvatar).loadCirclePortrait(UserManager.mUser!!.icon ?: "")
            // 设置昵称
            tvName.text = UserManager.mUser!!.userName
            // 设置签名
            tvSignature.text = if (UserManager.mUser!!.signature.isNullOrEmpty()) {
                "这个人很懒～"
            } else {
                // A signature that is null or empty falls back to the placeholder text instead.
                UserManager.mUser!!.signature
            }
            // 显示信息修改
            tvInfo.visibility = View.VISIBLE
            // 显示资料数据
            llPost.visibility = View.VISIBLE
            // 显示学习进度
            llProgress.visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        // 检查更新
        tvVersionUpdate.setOnClickListener(VersionUpdateClickListener(this))
        // 关于我们
        tvAboutUs.setOnClickListener(AboutUsClickListener)
        // 意见反馈
        tvFeedback.setOnClickListener(FeedbackClickListener)
        // 隐私政策
        tvZhengChe.setOnClickListener {
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("url", "file:///android_asset/privacy_policy.html")
            startActivity(intent)
        }
        // 用户协议
        tvXieyi.setOnClickListener {
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("url", "file:///android_asset/user_agreement.html")
            startActivity(intent)
        }
        // 昵称点击
        tvName.setOnClickListener(NameClickListener)
        // 签名点击
        tvSignature.setOnClickListener(SignatureClickListener)
        // 信息修改
        tvInfo.setOnClickListener { ARouterUtil.toUserInfoActivity(requireContext()) }
        // 缓存清理
        flCache.setOnClickListener {
            loadingDialog?.show()
            // The dialog is not dismissed here; it stays up until the key_clear_cache_success
            // observer runs.
            FileUtil.clearImageAllCache(requireContext())
        }
        // 联系客服
        tvService.setOnClickListener {
            ZendeskUtils.toChat(requireContext())
        }
        // 章节练习进度
        tvZhangJieProgress.setOnClickListener {
            // Both progress labels open the same catalog list screen and differ only in the
            // argument: 2 here and 3 for past exams.
            ARouterUtil.toCatalogListActivity(2)
        }
        // 真题练习进度
        tvZhenTiProgress.setOnClickListener {
            ARouterUtil.toCatalogListActivity(3)
        }
        // 浏览足迹
        tvPost.setOnClickListener {
            // 跳转到登录界面
            if (UserManager.mUser == null) {
                // Each of the three list entries checks mUser at tap time; with no user it opens
                // login instead of the list.
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toLikeProductActivity("footprint")
            }
        }
        // 点赞的商品
        tvFollow.setOnClickListener {
            // 跳转到登录界面
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toLikeProductActivity("product")
            }
        }
        // 点赞的资讯
        tvFans.setOnClickListener {
            // 跳转到登录界面
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
            } else {
                ARouterUtil.toLikeNewsActivity("news")
            }
        }
    }

    /**
     * 设置缓存图片大小
     */
    private fun setCacheSize() {
        // The label text comes straight from FileUtil.getCacheSize; this runs at load and again
        // after each cache clear.
        tvCache.text = FileUtil.getCacheSize(requireContext())
    }

    // Stays null until initView assigns it.
    private var loadingDialog: QMUITipDialog? = null
}
