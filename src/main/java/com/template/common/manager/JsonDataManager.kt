/*
 * Serves data parsed from bundled JSON assets and a fixed list of search terms. On the first call,
 * each asset is read with the shared Gson and kept in an in-memory list. Later calls reuse that
 * list. If the asset parses to an empty array, the list stays empty and the asset is read again on
 * the next call. getJsonTest pages through its cache by a zero-based page number, and
 * getGongGaoList returns a newest-first copy.
 */
package com.template.common.manager

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.template.common.data.json.GongGao
import com.template.common.data.json.JsonTest

import java.io.IOException
import java.io.InputStreamReader

object JsonDataManager {

    private val gson: Gson by lazy {
        Gson()
    }

    private val jsonTest: ArrayList<JsonTest> by lazy {
        ArrayList<JsonTest>()
    }

    private val gongGaoList: ArrayList<GongGao> by lazy {
        ArrayList()
    }

    /**
     * assets.open throws IOException when test.json is missing.
     */
    @Throws(IOException::class)
    fun getJsonTest(context: Context, page: Int, pageSize: Int = 10): List<JsonTest> {
        if (jsonTest.isEmpty()) {
            val type = object : TypeToken<ArrayList<JsonTest>>() {}.type
            val input = context.assets.open("test.json")
            // use closes the reader, and the asset stream under it, once parsing ends.
            InputStreamReader(input).use { jsonTest.addAll(gson.fromJson(it, type)) }
        }
        // With 25 items and pageSize 10: page 1 gives items 10..19, page 2 gives items 20..24, and
        // page 3 gives an empty list.
        return if ((page + 1) * pageSize > jsonTest.size) {
            // A partial last page runs from the page start to the end of the list.
            if (page * pageSize < jsonTest.size) {
                jsonTest.subList(page * pageSize, jsonTest.size)
            } else {
                emptyList()
            }
        } else {
            // subList is a view backed by the cache, so callers get the cached objects themselves.
            jsonTest.subList(page * pageSize, (page + 1) * pageSize)
        }
    }

    fun getGongGaoList(context: Context): List<GongGao> {
        if (gongGaoList.isEmpty()) {
            val type = object : TypeToken<ArrayList<GongGao>>() {}.type
            val input = context.assets.open("gonggao.json")
            InputStreamReader(input).use { gongGaoList.addAll(gson.fromJson(it, type)) }
        }
        // sortedByDescending builds a new list, so the cache keeps file order, and it is stable,
        // so entries with equal time keep their file order.
        return gongGaoList.sortedByDescending {
            return@sortedByDescending it.time
        }
    }

    /**
     * Builds a new list of twenty fixed terms on every call.
     */
    fun getHotSearch() = listOf(
        "期货", "期货市场", "期货交易", "期货投资", "期货股票", "交易心理",
        "短线", "布林线", "KDJ", "MACD", "RSI", "技术分析",
        "墨菲法则", "海龟交易法则", "期货入门", "期货精通",
        "投资实战", "克罗", "丁圣元", "聪明交易者"
    )
}
