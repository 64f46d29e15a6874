/*
 * Profile screen for the user in UserManager.mUser. Save writes the edited name and signature back
 * to the record, stores it and broadcasts "edit_userinfo". Logout overwrites the saved login key
 * with 0L, clears mUser, broadcasts "login_out_success" and closes.
 */
package com.template.user.activity

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.SPUtils
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.SPKeys
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * 个人资料
 */
class UserInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        titleBar.centerTextView.text = "个人资料"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // When no user is logged in, both fields get null text and show empty.
        etName.setText(UserManager.mUser?.userName)
        etSignature.setText(UserManager.mUser?.signature)
    }

    override fun setListener() {
        // 保存
        btnSave.setOnClickListener {
            // When mUser is null, the whole save block is skipped, with no toast and no broadcast.
            UserManager.mUser?.apply {
                userName = etName.text.toString()
                signature = etSignature.text.toString()
                DBDataManager.updateUser(this)
                LiveDataBus.get().with("edit_userinfo", Boolean::class.java).value = true
                ToastUtils.s(this@UserInfoActivity, "保存成功")
            }
        }
        // 退出登录
        btnLoginOut.setOnClickListener {
            // The key is overwritten with 0L, not removed, so a later read of that key returns 0.
            SPUtils.put(this, SPKeys.getUserInfoKey(this), 0L)
            UserManager.mUser = null
            LiveDataBus.get().with("login_out_success", Boolean::class.java).value = true
            finish()
        }
    }
}
