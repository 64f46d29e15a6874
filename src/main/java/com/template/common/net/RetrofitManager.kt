/*
 * Fetches news, news detail, search results, products and description content from an HTTP API and
 * hands each result to a callback on the Android main thread. Every public method gets its service
 * from getApi, runs the request on the io scheduler, observes on the main thread and subscribes
 * through track. The four list loaders turn any error into an empty list for the callback. The
 * detail and description loaders only log errors, so their callbacks are not called on failure.
 */
package com.template.common.net

import android.util.Log

import com.template.common.data.net.DescContent
import com.template.common.data.net.News
import com.template.common.data.net.NewsDetail
import com.template.common.data.net.Product

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every request subscription is collected in one CompositeDisposable while it runs.
 */
object RetrofitManager {

    private const val URL = "https://app-market.niuyan.com/"

    /**
     * Sent as the first argument of both product queries.
     */
    private const val CLIENT_ID = "YOUR_CLIENT_ID"

    private val mCompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Stays null until the first getApi call, then is reused by every later call.
     */
    private var retrofit: Retrofit? = null

    /**
     * Subscribes and holds the request in mCompositeDisposable until it ends: then it is removed, so
     * finished requests and the screens that their callbacks hold are not kept.
     */
    private fun <T> Observable<T>.track(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        // lateinit lets the doFinally lambda read the disposable that subscribe returns, so the
        // source must end after subscribe has returned, as the io scheduler ensures in every
        // caller here.
        lateinit var disposable: Disposable
        // delete takes the finished disposable out of the composite without disposing it again.
        disposable = doFinally { mCompositeDisposable.delete(disposable) }.subscribe(onNext, onError)
        mCompositeDisposable.add(disposable)
    }

    private fun getApi(): ApiService {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        // create builds a new ApiService proxy on each call; only the Retrofit instance is cached.
        return retrofit!!.create(ApiService::class.java)
    }

    private fun createRetrofit(): Retrofit {
        val okHttpClient = createOkHttpClient()
        // When the api.url system property is set, it replaces the built-in base URL.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.url", URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * BODY level sends headers and full bodies of every request and response to Log.d.
     */
    private fun createOkHttpClient(): OkHttpClient {
        //添加一个log拦截器,打印所有的log
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d("RetrofitManager", message)
        })
        //可以设置请求过滤的水平,body,basic,headers
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Read, write and connect timeouts are each 30 seconds.
        return OkHttpClient.Builder().apply {
            readTimeout(30, TimeUnit.SECONDS)      //设置超时时间
            writeTimeout(30, TimeUnit.SECONDS)
            connectTimeout(30, TimeUnit.SECONDS)
            addInterceptor(httpLoggingInterceptor)
        }.build()
    }

    /**
     * The callback gets an empty list on any error, so callers cannot tell a failure from an empty
     * page.
     */
    fun loadNews(column: String, type: String, page: Int, sub: (List<News>) -> Unit) {
        getApi().loadNews(column, type, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    // Unwraps the list from the feed object of the response.
                    sub.invoke(it.feed.data)
                },
                {
                    sub.invoke(ArrayList())
                }
            )
    }

    fun loadNewsDetail(url: String, sub: (NewsDetail) -> Unit) {
        getApi().loadNewsDetail(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    // If result.data is empty, this index throws, and RxJava sends that exception
                    // to the error handler, which only logs it.
                    sub.invoke(it.result.data[0])
                },
                { e -> Log.d("RetrofitManager", e.message) }
            )
    }

    /**
     * pageSize defaults to 10 when the caller omits it.
     */
    fun searchNews(query: String, page: Int, pageSize: Int = 10, sub: (List<News>) -> Unit) {
        getApi().searchNews(query, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    // Search responses carry the list directly in data, unlike loadNews, which
                    // reads feed.data.
                    sub.invoke(it.data)
                },
                {
                    sub.invoke(ArrayList())
                }
            )
    }

    /**
     * The API receives the arguments in the order client id, page, pageSize, sort, query, which
     * differs from this method's parameter order.
     */
    fun loadProductList(page: Int, pageSize: Int, query: String, sort: String, sub: (List<Product>) -> Unit) {
        getApi().loadProductList(
            CLIENT_ID,
            page,
            pageSize,
            sort,
            query
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    sub.invoke(it.data)
                },
                {
                    sub.invoke(ArrayList())
                }
            )
    }

    /**
     * This overload asks for specific products by the ids string, with no paging or sort.
     */
    fun loadProductList(ids: String, sub: (List<Product>) -> Unit) {
        getApi().loadProductList(CLIENT_ID, ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    sub.invoke(it.data)
                },
                {
                    sub.invoke(ArrayList())
                }
            )
    }

    fun loadDescContent(data: String, sub: (DescContent) -> Unit) {
        getApi().loadDescContent(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .track(
                {
                    // The callback gets the data object directly, without a null check or
                    // unwrapping of a list.
                    sub.invoke(it.data)
                },
                { e -> Log.d("RetrofitManager", e.message) }
            )
    }
}
