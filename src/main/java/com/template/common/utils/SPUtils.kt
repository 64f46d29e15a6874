/*
 * Thin wrapper over one private SharedPreferences file named "share_data". put chooses the typed
 * setter from the runtime type of the value and commits asynchronously with apply. The getters
 * return "", 0, 0L or a given default when the key is missing.
 */
package com.template.common.utils

import android.content.Context
import android.content.SharedPreferences

object SPUtils {
    private const val FILE_NAME = "share_data"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context, key: String, value: Any) {
        val editor = sp(context).edit()
        // Values of other types match no branch, so nothing is stored for them, though apply still
        // runs.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
        editor.apply()
    }

    /**
     * A missing key and a stored empty string both read as "".
     */
    fun getString(context: Context, key: String): String = sp(context).getString(key, "") ?: ""

    fun getInt(context: Context, key: String): Int = sp(context).getInt(key, 0)

    fun getLong(context: Context, key: String): Long = sp(context).getLong(key, 0L)

    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        sp(context).getBoolean(key, default)
}
