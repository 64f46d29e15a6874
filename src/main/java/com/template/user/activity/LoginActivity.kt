/*
 * Login screen. It checks the phone and password against the local user record found by
 * DBDataManager. On success it stores the user's id under the key from SPKeys, puts the user into
 * UserManager, broadcasts "login_success" and closes. A failed check shows a toast and keeps the
 * screen open. The register link opens RegisterActivity through ARouterUtil.
 */
package com.template.user.activity

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.SPUtils
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.template.user.utils.SPKeys
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        titleBar.centerTextView.text = "登录"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun setListener() {
        btnLogin.setOnClickListener {
            val phone = etPhone.text.toString()
            val password = etPassword.text.toString()
            if (phone.isEmpty() || password.isEmpty()) {
                ToastUtils.s(this, "请输入手机号和密码")
                return@setOnClickListener
            }
            // A null result means no record for this phone number.
            val user = DBDataManager.getUserDataByPhoneNumber(phone)
            if (user == null) {
                ToastUtils.s(this, "该手机号未注册")
                return@setOnClickListener
            }
            // The entered text is compared directly with the stored password field.
            if (user.password != password) {
                ToastUtils.s(this, "密码错误")
                return@setOnClickListener
            }
            // The id is saved before the broadcast, so observers that reread the preferences see
            // the new login.
            SPUtils.put(this, SPKeys.getUserInfoKey(this), user.id)
            UserManager.mUser = user
            // Set synchronously with setValue, which is valid because click handlers run on the
            // main thread.
            LiveDataBus.get().with("login_success", Boolean::class.java).value = true
            finish()
        }
        tvRegister.setOnClickListener {
            ARouterUtil.toRegisterActivity()
        }
    }
}
