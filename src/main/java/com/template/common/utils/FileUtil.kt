/*
 * Reports and clears Glide's image cache. getCacheSize walks Glide's photo cache directory
 * recursively and formats the total in bytes, and clearImageAllCache clears the memory and disk
 * caches and then posts an event on LiveDataBus.
 */
package com.template.common.utils

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

object FileUtil {

    /**
     * 图片缓存大小，如 "0.0KB"、"1.2MB"
     */
    fun getCacheSize(context: Context): String {
        return formatSize(folderSize(Glide.getPhotoCacheDir(context)))
    }

    /**
     * 清除图片缓存：磁盘缓存在子线程清，内存缓存在主线程清，完成后发送"key_clear_cache_success"
     */
    fun clearImageAllCache(context: Context) {
        val appContext = context.applicationContext
        // Fetched up front; postValue in the worker thread reaches observers on the main thread.
        val event = LiveDataBus.get().with("key_clear_cache_success", Boolean::class.java)
        Glide.get(appContext).clearMemory()
        Thread {
            Glide.get(appContext).clearDiskCache()
            event.postValue(true)
        }.start()
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        // When listFiles returns null, such as for an unreadable directory, that directory counts
        // as 0.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0L
    }

    private fun formatSize(size: Long): String {
        // 1536 bytes gives 1.5 → "1.5KB"; 2097152 bytes gives 2048 KB → "2.0MB".
        val kb = size / 1024.0
        if (kb < 1024) return String.format(Locale.CHINA, "%.1fKB", kb)
        val mb = kb / 1024
        if (mb < 1024) return String.format(Locale.CHINA, "%.1fMB", mb)
        return String.format(Locale.CHINA, "%.1fGB", mb / 1024)
    }
}
