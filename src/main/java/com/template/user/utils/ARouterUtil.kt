/*
 * Builds and launches ARouter navigation requests for the user, app and quiz screens, so callers
 * never assemble routes or extras themselves. Each public method takes the values a screen needs,
 * attaches them under fixed extra keys with one of the path constants, and calls navigation().
 * Problem lists are sent as Gson JSON strings rather than as objects. toUserInfoActivity reads a
 * stored value through SPUtils and falls back to the login route, and toDaTiKaActivity starts its
 * screen for a result with request code 1.
 */
package com.template.user.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.template.common.data.db.Problem
import com.template.common.data.json.GongGao
import com.template.common.data.net.News
import com.template.common.data.net.Product
import com.template.common.utils.SPUtils

object ARouterUtil {
    //common
    const val ACTIVITY_CONTAINER = "/common/ContainerActivity"

    //user
    const val LOGIN_ACTIVITY = "/user/login"
    /**
     * Navigation finds a destination only if a route with this exact path string is registered, so
     * renaming a constant without changing its registration breaks that jump.
     */
    const val REGISTER_ACTIVITY = "/user/register"
    const val USER_INFO_ACTIVITY = "/user/userInfo"
    const val ACTIVITY_ABOUT_US = "/user/aboutUs"
    const val ACTIVITY_FEEDBACK = "/user/feedback"

    //app
    const val MAIN_ACTIVITY = "/app/MainActivity"
    const val FRAGMENT_NEWS = "/app/NewsFragment"
    const val ACTIVITY_SEARCH = "/app/SearchActivity"
    const val ACTIVITY_NEWS_DETAIL = "/app/NewsDetailActivity"
    const val ACTIVITY_LIKE_PRODUCT = "/app/LikeProductActivity"
    const val ACTIVITY_LIKE_NEWS = "/app/LikeNewsActivity"
    const val ACTIVITY_PRODUCT_DETAIL = "/app/ProductDetailActivity"
    const val FRAGMENT_GONGGAO = "/app/GongGaoFragment"
    const val ACTIVITY_GONGGAO_DETAIL = "/app/GongGaoDetailActivity"
    const val ACTIVITY_CATALOG_LIST = "/app/CatalogListActivity"
    const val ACTIVITY_DATI = "/app/DaTiActivity"
    const val ACTIVITY_DATIKA = "/app/DaTiKaActivity"
    const val ACTIVITY_DATI_RESULT = "/app/DaTiResultActivity"
    const val FRAGMENT_MESSAGE_LIST = "/app/MessageListFragment"
    const val ACTIVITY_PREVIEW = "/app/PreViewActivity"

    //user
    fun toLoginActivity() {
        ARouter.getInstance()
            .build(LOGIN_ACTIVITY)
            .navigation()
    }

    fun toRegisterActivity() {
        ARouter.getInstance()
            .build(REGISTER_ACTIVITY)
            .navigation()
    }

    fun toUserInfoActivity(context: Context) {
        // A stored value of 0L for the key from SPKeys.getUserInfoKey is taken as no signed-in
        // user, so the caller lands on the login screen instead of the user info screen.
        if (SPUtils.getLong(context, SPKeys.getUserInfoKey(context)) == 0L) {
            toLoginActivity()
        } else {
            ARouter.getInstance()
                .build(USER_INFO_ACTIVITY)
                .navigation()
        }
    }

    fun toAboutUsActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_ABOUT_US)
            .navigation()
    }

    fun toFeedbackActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_FEEDBACK)
            .navigation()
    }

    //app
    fun toMainActivity() {
        ARouter.getInstance()
            .build(MAIN_ACTIVITY)
            .navigation()
    }

    fun toSearchActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_SEARCH)
            .navigation()
    }

    /**
     * messageType is optional, so the "type" int is put into the bundle only when it is non-null
     * and the receiver must handle the key being absent; path and title are always added after the
     * bundle.
     */
    fun toContainerActivity(path: String, title: String, messageType: Int? = null) {
        val bundle = Bundle()
        messageType?.let {
            bundle.putInt("type", it)
        }
        ARouter.getInstance()
            .build(ACTIVITY_CONTAINER)
            .with(bundle)
            .withString("path", path)
            .withString("title", title)
            .navigation()
    }

    /**
     * News goes through withParcelable, so it must be Parcelable, and the receiver reads it back
     * under the "news" key.
     */
    fun toNewsDetailActivity(news: News) {
        ARouter.getInstance()
            .build(ACTIVITY_NEWS_DETAIL)
            .withParcelable("news", news)
            .navigation()
    }

    /**
     * The "type" extra here is a String, while toCatalogListActivity and the quiz methods put
     * "type" as an Int, so each receiver must read it with the matching getter.
     */
    fun toLikeProductActivity(type: String) {
        ARouter.getInstance()
            .build(ACTIVITY_LIKE_PRODUCT)
            .withString("type", type)
            .navigation()
    }

    fun toLikeNewsActivity(type: String) {
        ARouter.getInstance()
            .build(ACTIVITY_LIKE_NEWS)
            .withString("type", type)
            .navigation()
    }

    //fragment
    //参数 column 类容栏目   type 文章类型  isEnableRefresh是否开启下拉刷新  isSearch  区分首页新闻列表跟搜索界面
    fun newNewsFragment(
        column: String = "",
        type: String = "",
        isEnableRefresh: Boolean = true,
        isSearch: Boolean = false
    ): Fragment {
        // For a fragment route, navigation() returns a new instance instead of starting a screen;
        // the cast throws if the route yields null or a non-Fragment, so the path must point at a
        // Fragment.
        return ARouter.getInstance()
            .build(FRAGMENT_NEWS)
            .withString("column", column)
            .withString("type", type)
            .withBoolean("isEnableRefresh", isEnableRefresh)
            .withBoolean("isSearch", isSearch)
            .navigation() as Fragment
    }

    fun toProductDetailActivity(product: Product) {
        ARouter.getInstance()
            .build(ACTIVITY_PRODUCT_DETAIL)
            .withParcelable("product", product)
            .navigation()
    }

    fun toGongGaoDetailActivity(gongGao: GongGao) {
        ARouter.getInstance()
            .build(ACTIVITY_GONGGAO_DETAIL)
            .withParcelable("gonggao", gongGao)
            .navigation()
    }

    /**
     * Sends type as an Int extra; no other data is attached, so the receiving screen works from
     * this value alone.
     */
    fun toCatalogListActivity(type: Int) {
        ARouter.getInstance()
            .build(ACTIVITY_CATALOG_LIST)
            .withInt("type", type)
            .navigation()
    }

    //答题
    fun toDaTiActivity(title: String, id: Int = -1, type: Int) {
        // id defaults to -1 when the caller gives none, so the receiving screen can tell a missing
        // id from a real one.
        ARouter.getInstance()
            .build(ACTIVITY_DATI)
            .withString("title", title)
            .withInt("id", id)
            .withInt("type", type)
            .navigation()
    }

    fun toDaTiKaActivity(
        activity: Activity, data: List<Problem>, id: Int, title: String,
        type: Int, currPosition: Int, timeMillis: Long, timeText: String, isKaoShi: Boolean
    ) {
        // The Problem list is serialised by Gson into one JSON string, so the receiver must parse
        // it back with a matching type. navigation(activity, 1) starts the screen for a result, so
        // the result returns to that activity with request code 1.
        ARouter.getInstance()
            .build(ACTIVITY_DATIKA)
            .withString("data", Gson().toJson(data))
            .withInt("id", id)
            .withInt("type", type)
            .withInt("currPosition", currPosition)
            .withLong("timeMillis", timeMillis)
            .withString("timeText", timeText)
            .withString("title", title)
            .withBoolean("isKaoShi", isKaoShi)
            .navigation(activity, 1)
    }

    fun toDaTiResultActivity(
        data: List<Problem>,
        type: Int,
        title: String,
        timeText: String,
        isKaoShi: Boolean
    ) {
        // Started without a request code, so nothing comes back to the caller; the list again
        // travels as a Gson JSON string under "data".
        ARouter.getInstance()
            .build(ACTIVITY_DATI_RESULT)
            .withString("data", Gson().toJson(data))
            .withInt("type", type)
            .withString("title", title)
            .withString("timeText", timeText)
            .withBoolean("isKaoShi", isKaoShi)
            .navigation()
    }

    fun toPreViewActivity(data: List<Problem>, title: String, currPosition: Int) {
        // currPosition is the index in data that the preview screen is given along with the list;
        // it is passed as is, with no range check here.
        ARouter.getInstance()
            .build(ACTIVITY_PREVIEW)
            .withString("data", Gson().toJson(data))
            .withInt("currPosition", currPosition)
            .withString("title", title)
            .navigation()
    }

}
