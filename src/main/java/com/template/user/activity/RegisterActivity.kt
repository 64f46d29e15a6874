/*
 * Registration screen. It requires phone, password and name, and rejects a phone number that
 * already has a local record. It then saves a new User through DBDataManager.updateUser and
 * closes. It does not log the user in or notify anyone through LiveDataBus.
 */
package com.template.user.activity

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.user.R
import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册
 */
class RegisterActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        titleBar.centerTextView.text = "注册"
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
    }

    override fun setListener() {
        btnRegister.setOnClickListener {
            val phone = etPhone.text.toString()
            val password = etPassword.text.toString()
            val name = etName.text.toString()
            if (phone.isEmpty() || password.isEmpty() || name.isEmpty()) {
                ToastUtils.s(this, "请填写完整信息")
                return@setOnClickListener
            }
            // Uniqueness check by phone number before saving.
            if (DBDataManager.getUserDataByPhoneNumber(phone) != null) {
                ToastUtils.s(this, "该手机号已注册")
                return@setOnClickListener
            }
            // Only the phone, password and name come from input; the other constructor arguments
            // are fixed values.
            DBDataManager.updateUser(User(null, phone, password, name, "", 0, ""))
            ToastUtils.s(this, "注册成功")
            // 返回登录
            finish()
        }
    }
}
