package com.velvotec.tmutils.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 网络请求，回调在OkHttp的线程中
 */
class TMHTTPClientManager {

    companion object {
        /**
         * System property naming a server ("http://127.0.0.1:8080") that takes every request in place
         * of the scheme, host and port written in the URL; unset, URLs go out as written.
         */
        const val SERVER_PROPERTY = "tm.http.server"

        /**
         * 请求失败且服务端没有给出信息时的提示
         */
        const val NETWORK_ERROR = "网络异常，请重试"

        private val instance by lazy { TMHTTPClientManager() }

        fun shared(): TMHTTPClientManager = instance

        /**
         * The URL as it is sent, after the server setting.
         */
        fun resolveUrl(url: String): String {
            val server = System.getProperty(SERVER_PROPERTY)?.toHttpUrl() ?: return url
            return url.toHttpUrl().newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
        }
    }

    enum class RequestType {
        GET, POST
    }

    private val client = OkHttpClient()

    /**
     * GET sends params in the query, POST as a form body.
     */
    fun request(type: RequestType, url: String, params: Map<String, Any?>?, headers: Map<String, String>?,
                callBack: (Response) -> Unit, failure: (Exception) -> Unit) {
        val builder = Request.Builder()
        try {
            val httpUrl = resolveUrl(url).toHttpUrl().newBuilder()
            if (type == RequestType.GET) {
                params?.forEach { (key, value) -> if (value != null) httpUrl.addQueryParameter(key, value.toString()) }
                builder.url(httpUrl.build()).get()
            } else {
                val body = FormBody.Builder()
                params?.forEach { (key, value) -> if (value != null) body.add(key, value.toString()) }
                builder.url(httpUrl.build()).post(body.build())
            }
            headers?.forEach { (key, value) -> builder.header(key, value) }
        } catch (e: Exception) {
            failure(e)
            return
        }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { callBack(it) }
            }
        })
    }
}
