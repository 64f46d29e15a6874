/*
 * Retrofit endpoint definitions returning RxJava Observables. The news calls return FeedWrap, Feed
 * or SinaDetailResp directly. The product calls wrap their payload in Resp, so callers read .data.
 * Each query parameter is appended to the relative path as a URL query string.
 */
package com.template.common.net

import com.template.common.data.net.DescContent
import com.template.common.data.net.Feed
import com.template.common.data.net.FeedWrap
import com.template.common.data.net.Product
import com.template.common.data.net.Resp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    /**
     * Each argument becomes a query parameter, e.g. column=a&type=b&page=2.
     */
    @GET("news/list")
    fun loadNews(
        @Query("column") column: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<FeedWrap>

    @GET("news/detail")
    fun loadNewsDetail(@Query("url") url: String): Observable<SinaDetailResp>

    @GET("news/search")
    fun searchNews(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Feed>

    @GET("product/list")
    fun loadProductList(
        @Query("clientId") clientId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sort") sort: String,
        @Query("query") query: String
    ): Observable<Resp<List<Product>>>

    /**
     * Shares its name with the paged list call; Kotlin picks the overload by its two String
     * parameters. The ids argument goes into a single query value.
     */
    @GET("product/ids")
    fun loadProductList(
        @Query("clientId") clientId: String,
        @Query("ids") ids: String
    ): Observable<Resp<List<Product>>>

    @GET("product/desc")
    fun loadDescContent(@Query("data") data: String): Observable<Resp<DescContent>>
}
