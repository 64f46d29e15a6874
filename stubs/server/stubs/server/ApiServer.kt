// Stand-in for the app's API server (RetrofitManager's base URL, which cannot be reached here).
// Serves the six GET endpoints of com.template.common.net.ApiService on loopback with okhttp's
// MockWebServer, computing each answer from the request and the data files news.json,
// products.json and product_desc.json (stubs/server/data, on the test class path).
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ApiServer {

    private val news by lazy { load("news.json") }
    private val products by lazy { load("products.json") }
    private val descs by lazy { load("product_desc.json") }
    private var url: String? = null

    /** Starts the server once; returns its base url and sets it as System property api.url. */
    @Synchronized
    fun start(): String {
        url?.let { return it }
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request.requestUrl)
        })
        server.start()
        return server.url("/").toString().also {
            url = it
            System.setProperty("api.url", it)
        }
    }

    private fun load(name: String): List<JsonObject> =
        ApiServer::class.java.getResourceAsStream("/$name")!!.reader(Charsets.UTF_8).use {
            Gson().fromJson(it, JsonArray::class.java).map { e -> e.asJsonObject }
        }

    private fun answer(url: HttpUrl): MockResponse {
        val q = { name: String -> url.queryParameter(name) ?: "" }
        val body: Any = when (url.encodedPath()) {
            // page is 0-based here (NewsFragment sends page - 1), 10 a page
            "/news/list" -> mapOf("feed" to mapOf("data" to page(
                news.filter { it.str("column") == q("column") && it.str("channel") == q("type") },
                q("page").toInt() + 1, 10)))
            "/news/search" -> mapOf("data" to page(
                news.filter { q("query").isNotEmpty() && it.str("title").contains(q("query")) }
                    .sortedByDescending { it["timestamp"].asLong },
                q("page").toInt(), q("pageSize").toInt()))
            "/news/detail" -> mapOf("msg" to "ok", "result" to mapOf("data" to news.filter { it.str("url") == q("url") }.map(::detail)))
            "/product/list" -> mapOf("data" to page(
                products.filter { it.str("category") == q("query") || it.str("title").contains(q("query")) }.let { list ->
                    when (q("sort")) {
                        "new" -> list.sortedByDescending { it.str("id").toLong() }
                        "sale_num_desc" -> list.sortedByDescending { it["volume"].asLong }
                        else -> list
                    }
                },
                q("page").toInt(), q("pageSize").toInt()))
            "/product/ids" -> mapOf("data" to q("ids").split(",").mapNotNull { id -> products.find { it.str("id") == id } })
            "/product/desc" -> mapOf("data" to (descs.find { it.str("id") == q("data") }
                ?: return MockResponse().setResponseCode(404)))
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(Gson().toJson(body))
    }

    // page is 1-based
    private fun page(list: List<JsonObject>, page: Int, size: Int): JsonArray =
        JsonArray().apply { list.drop((page - 1) * size).take(size).forEach { add(it) } }

    private fun detail(n: JsonObject) = JsonObject().apply {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        format.timeZone = TimeZone.getTimeZone("GMT+8")
        addProperty("keywords", n.str("channel"))
        add("images", n["thumbs"])
        addProperty("author", n.str("author"))
        addProperty("media", n.str("author"))
        addProperty("content", n.str("content"))
        addProperty("createdatetime", format.format(Date(n["timestamp"].asLong * 1000)))
        addProperty("title", n.str("title"))
        addProperty("short_title", n.str("title"))
        addProperty("url", n.str("url"))
        addProperty("source_url", n.str("url"))
    }

    private fun JsonObject.str(name: String): String = get(name).asString
}

fun main() {
    println(ApiServer.start())
}
