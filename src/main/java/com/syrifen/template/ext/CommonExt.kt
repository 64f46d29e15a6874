/*
 * Small extension helpers that turn relative file paths into full URLs, format Unix-second
 * timestamps as absolute or relative text, and add a drawable divider to a RecyclerView.
 */
package com.syrifen.template.ext

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

fun String.http(): String {
    // A string that already has an http or https scheme passes through unchanged. Anything else,
    // such as "a/b.png", is appended after the fixed file host base; httpLogo below does the same
    // with a different host.
    if (this.startsWith("http://") || this.startsWith("https://")) {
        return this
    }
    return "http://oss.files.example/$this"
}

fun String.httpLogo(): String {
    if (this.startsWith("http://") || this.startsWith("https://")) {
        return this
    }
    return "http://logo.files.example/$this"
}

/**
 * 格式化默认 yyyy-MM-dd EEEE
 */
fun Long.dateFormat(pattern: String? = null): String {
    if (pattern == null) {
        // The receiver is in seconds, so it is multiplied by 1000 because SimpleDateFormat.format
        // expects milliseconds.
        return SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(this * 1000)
    }
    return SimpleDateFormat(pattern, Locale.CHINA).format(this * 1000)
}

fun Long.timeFormat(): String {
    // Seconds elapsed since the receiver: 150 gives minute 2, "2分钟前"; under 60 gives "刚刚"; 7200
    // gives "2小时前". Exactly 3600 matches the first branch and reads "60分钟前". Future times
    // (negative values) and anything older than a day fall through to the MM-dd HH:mm date.
    val timeStamp = System.currentTimeMillis() / 1000 - this
    return if (0 <= timeStamp && timeStamp <= 3600) {
        val minute = timeStamp / 60
        if (minute == 0L) "刚刚" else "${minute}分钟前"
    } else if (3600 <= timeStamp && timeStamp <= 86400) {
        val hour: Long = timeStamp / 60 / 60
        "${hour}小时前"
    } else {
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(this * 1000)
    }
}

/**
 * 添加分割线
 */
fun RecyclerView.addDivider(context: Context, drawableRes: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // The !! throws if the drawable resource cannot be loaded.
    divider.setDrawable(ContextCompat.getDrawable(context, drawableRes)!!)
    addItemDecoration(divider)
}
