/*
 * Each read of currDate formats the present moment with a new formatter.
 */
package com.template.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    val currDate: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
}
