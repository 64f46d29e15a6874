package com.syrifen.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.manager.DatabaseManager
import com.template.common.utils.LiveDataBus
import com.template.user.activity.LoginActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import java.io.File

/**
 * The app as a user starts it: MyApplication (run by Robolectric before each test), the
 * stand-in API server on loopback, screens opened from the intents the app starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        ApiServer.start()
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun tearDown() {
        // ARouter and Glide keep their state in statics: reset it so that the next test's app is used.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        Glide.tearDown()
        // So do the event bus (earlier screens must not hear the next test's events) and the tip
        // helper (it drops a tip shown within 1.5 s of the last).
        (LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveDataBus.get()) as MutableMap<*, *>).clear()
        ToastUtils::class.java.getDeclaredField("lastToastTime").apply { isAccessible = true }.setLong(null, 0)
        // So does the open database (a static session): put the bundled bank back for the next app.
        DatabaseManager.greenDaoSession.run {
            val f = File(app.cacheDir, "bank").apply { writeBytes(app.assets.open("qh.sqlite3").readBytes()) }
            database.execSQL("ATTACH ? AS f", arrayOf(f.path))
            listOf("USER", "MESSAGE", "SEARCH_HISTORY", "LIKE", "PROBLEM").forEach {
                database.execSQL("DELETE FROM \"$it\"")
                database.execSQL("INSERT INTO \"$it\" SELECT * FROM f.\"$it\"")
            }
            database.execSQL("DETACH f")
            clear()
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the activity that the app asked for last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(): T {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
        return launch(Class.forName(intent.component!!.className) as Class<T>, intent)
    }

    fun nextName(): String? = shadowOf(app).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')

    /** Runs the main looper until the condition holds (network and database work ends there). */
    fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not met")
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in with the test account on the login screen. */
    fun signIn(login: LoginActivity = launch(LoginActivity::class.java)) {
        login.findViewById<TextView>(R.id.etPhone).text = "18512345678"
        login.findViewById<TextView>(R.id.etPassword).text = "testaccount"
        login.click(R.id.btnLogin)
    }
}
