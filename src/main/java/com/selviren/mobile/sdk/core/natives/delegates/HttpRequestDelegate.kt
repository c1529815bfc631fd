/*
 * Answers a page's "httpRequest" message by building an OkHttp request from its params and sending
 * it asynchronously on the component's client from NetworkManager. The reply is either an "error"
 * entry or the response's status, headers and body. A request that cannot be built gets its error
 * reply at once and is never sent.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.url
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.util.GsonHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Makes an HTTP request for a page ("url", "method", "headers" as a JSON object, "body") and
 * answers with the status, headers and body.
 */
internal class HttpRequestDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "httpRequest"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        val params = message.params
        val request = try {
            // A missing method means GET. OkHttp's method() rejects a body with GET and requires
            // one for POST, and that throw lands in the catch below.
            val method = params["method"] ?: "GET"
            // Headers arrive as a JSON object parsed into a map, and each value is sent as its
            // toString text. Absent headers mean none, and malformed JSON throws into the catch.
            val headers = params["headers"]?.let { GsonHolder.gson.fromJson(it, Map::class.java) } ?: emptyMap<Any, Any>()
            // A missing url throws on the !!, and an unparsable one throws in url(); both end in
            // the catch.
            Request.Builder().url(params.url!!).apply {
                headers.forEach { (name, value) -> header(name.toString(), value.toString()) }
                // The media type comes from the exact key "Content-Type", so a lower-case key
                // leaves it null. With no "body" param the request has no body.
                method(method, params["body"]?.toRequestBody(headers["Content-Type"]?.toString()?.toMediaTypeOrNull()))
            }.build()
        } catch (throwable: Throwable) {
            nativeFunctionsController.reply(message, mapOf("error" to (throwable.message ?: "Invalid request")))
            return
        }
        // enqueue returns at once, and OkHttp invokes the callbacks below on its own threads, not
        // the caller's.
        NetworkManager.client(nativeFunctionsController).newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                nativeFunctionsController.reply(message, mapOf("error" to (e.message ?: "Request failed")))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once the body has been read into a string.
                response.use {
                    // Reply values are strings, so the status code is sent as text. Headers go out
                    // as JSON of name-to-list, which keeps every value of a repeated header. A
                    // null body becomes "".
                    nativeFunctionsController.reply(
                        message,
                        mapOf(
                            "status" to it.code.toString(),
                            "headers" to GsonHolder.toJson2(it.headers.toMultimap()),
                            "body" to (it.body?.string() ?: "")
                        )
                    )
                }
            }
        })
    }
}
