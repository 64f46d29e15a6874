/*
 * Opens one greenDAO session over a SQLite file with write-ahead logging and hands it out. init
 * stores the application context and opens the database at once only when the current process name
 * equals the package name. In any other process the database opens on the first read of
 * greenDaoSession. Both paths need applicationContext, so init must run first, or the read of
 * mDaoSession fails.
 */
package com.template.common.manager

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import com.template.common.greendao.DaoMaster
import com.template.common.greendao.DaoSession

object DatabaseManager {

    var applicationContext: Context? = null

    private lateinit var mDaoSession: DaoSession

    fun init(application: Application) {
        // Returns without storing anything, which leaves greenDaoSession unable to open the
        // database later.
        if (application.applicationInfo == null || application.applicationContext == null) {
            return
        }
        applicationContext = application.applicationContext
        val mainProcessName = application.applicationInfo.packageName
        val processName = getCurProcessName(application.applicationContext)
        // Only the main process opens the database
        if (mainProcessName == processName) {
            initDatabase()
        }
    }

    private fun initDatabase() {
        val context = applicationContext ?: return
        // Guards against a second open when init and greenDaoSession both reach this method.
        if (::mDaoSession.isInitialized) {
            return
        }
        val helper = DaoMaster.DevOpenHelper(context, "qh.sqlite3", null)
        // Reading writableDatabase is the step that opens or creates the file through the helper.
        val db = helper.writableDatabase
        db.enableWriteAheadLogging()
        val mDaoMaster = DaoMaster(db)
        mDaoSession = mDaoMaster.newSession()
    }

    val greenDaoSession: DaoSession get() {
        if (::mDaoSession.isInitialized) {
            return mDaoSession
        }
        initDatabase()
        return mDaoSession
    }

    private fun getCurProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        val mActivityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        // An empty name never equals the package name, so init skips the open and the first
        // greenDaoSession read opens it instead.
        return ""
    }
}
