/*
 * Prepares process-wide state once at startup: the default SmartRefreshLayout header and footer,
 * ARouter, a bundled SQLite file, the database and user managers, a seeded test account, MobSDK
 * and ZendeskUtils. onCreate copies the database file before DatabaseManager.init and seeds the
 * account only after both managers are initialised. copyDataBase and initTestAccount are both
 * guarded, so later launches leave existing data untouched.
 */
package com.syrifen.template

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr
import com.mob.MobSDK
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.template.common.data.db.Message
import com.template.common.data.db.User
import com.template.common.manager.DBDataManager
import com.template.common.manager.DatabaseManager
import com.template.common.utils.DateUtils
import com.template.common.utils.ZendeskUtils
import com.template.user.manager.UserManager
import java.io.FileOutputStream

class MyApplication : Application() {
    companion object {
        private const val TAG = "MyApplication"
        private var mApplication: MyApplication? = null
    }
    override fun onCreate() {
        super.onCreate()
        mApplication = this
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        ARouter.init(mApplication)
        copyDataBase("qh.sqlite3")
        DatabaseManager.init(this)
        UserManager.init(this)

        initTestAccount()

        MobSDK.submitPolicyGrantResult(false, null)

        ZendeskUtils.init(this)
    }

    private fun initTestAccount() {
        //插入默认测试账号
        var user =
            DBDataManager.getUserDataByPhoneNumber("18512345678")
        // Seeding runs only when the lookup returns null, so repeated launches neither duplicate
        // the account nor add another welcome message.
        if (user == null) {
            user = User(10000, "18512345678", "testaccount", "测试账号", "", 0, "这只是一个测试账号喔~")
            DBDataManager.updateUser(user)
            //插入默认消息
            var message = Message(
                null,
                user.id,
                "注册账号",
                "欢迎使用" + AppApplicationMgr.getAppName(this) + "App",
                "", DateUtils.currDate, 1, 1
            )
            DBDataManager.insertMessageData(message)
        }
    }

    /**
     * 导入数据库
     */
    private fun copyDataBase(dbname: String) {
        val dbFile = getDatabasePath(dbname)
        // Copies only when the file is missing, so an asset changed in a later build never
        // replaces a database already on the device.
        if (!dbFile.exists()) {
            // FileOutputStream does not create directories, so the parent folder is made first.
            dbFile.parentFile.mkdirs()
            // use closes both streams, also when a read or write fails.
            assets.open(dbname).use { inputStream ->
                FileOutputStream(dbFile).use { fos ->
                    val buffer = ByteArray(1024)
                    var size = inputStream.read(buffer)
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the bytes just read, e.g. a 2500-byte asset is written as 1024, 1024 and
                    // 452.
                    while (size > 0) {
                        fos.write(buffer, 0, size)
                        size = inputStream.read(buffer)
                    }
                    fos.flush()
                }
            }
        }
    }

}
