/*
 * Reads responses from one API path, parses their JSON data object into a Conversation and stores
 * it through ORM.rememberUser. Other requests pass straight through, and the body is rebuilt after
 * reading so callers further down still get its text.
 */
package com.selvovel.nuanxin

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.orm.ORM
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

class ConversationInfoInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only this exact encoded path is inspected; any other path goes straight to the chain.
        if (request.url.encodedPath != "/api/im/getuserguanxi") return chain.proceed(request)

        val response = chain.proceed(request)
        return (response.body ?: return response).let { body ->
            val bodyText = body.string()

            try {
                JSONObject(bodyText).apply {
                    val code = getInt("code")
                    // Only code 1 is stored; missing fields or bad JSON land in the catch below,
                    // are logged, and the response is still returned.
                    if (code != 1) return@apply

                    getJSONObject("data").apply {
                        val conversation = Gson().fromJson<Conversation>(toString(), Conversation::class.java)
                        val orm = ORM.singleton(context)
                        orm.rememberUser(conversation)

                        Log.i("Interceptor", "Intercept conversation: $conversation")
                    }
                }
            } catch (e: Exception) {
                Log.i("Interceptor", "SyncConversationInfoInterceptor got exception: ${e.message}")
            }

            // The original body has been consumed, so hand a fresh copy downstream
            response.newBuilder().body(bodyText.toResponseBody(body.contentType())).build()
        }
    }
}
