package com.selvovel.nuanxin.http

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.ConversationInfoInterceptor
import com.selvovel.nuanxin.LoginExpiredEvent
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.useMemo
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The API client. Calls block, so they run off the main thread. Paths are joined to
 * [BuildConfig.API_BASE]; every request carries the login token (LoginInfo.token) in the `token`
 * header. The v2 calls turn the reply envelope into a Result: code 1 is success, any other code a
 * failure carrying msg, and so is a network or parse error.
 */
object Http {
    /** Envelope code of a reply to a request whose login has expired. */
    private const val CODE_LOGIN_EXPIRED = 401

    private lateinit var app: Context

    @PublishedApi
    internal val gson = Gson()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { ConversationInfoInterceptor(app).intercept(it) }
            .build()
    }

    /** Gives Http the application context that the token and the interceptor need (the latest one wins). */
    fun init(context: Context) {
        app = context.applicationContext
    }

    private fun url(path: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else BuildConfig.API_BASE.trimEnd('/') + "/" + path.trimStart('/')

    private fun execute(builder: Request.Builder): HttpResponse {
        check(::app.isInitialized) { "Http.init(context) has not been called" }
        app.useMemo(LoginInfo::class.java)?.token?.takeIf { it.isNotEmpty() }?.let {
            builder.header("token", it)
        }
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = try {
                JSONObject(text)
            } catch (e: Exception) {
                if (response.code == CODE_LOGIN_EXPIRED) loginExpired()
                throw Exception("HTTP ${response.code}")
            }
            val code = json.optInt("code", response.code)
            if (code == CODE_LOGIN_EXPIRED || response.code == CODE_LOGIN_EXPIRED) loginExpired()
            return HttpResponse(code, json.optString("msg"), json.opt("data"))
        }
    }

    private fun loginExpired() {
        EventBus.getDefault().post(LoginExpiredEvent())
    }

    private fun formBody(form: Map<String, String?>?) = FormBody.Builder().apply {
        form?.forEach { (key, value) -> if (value != null) add(key, value) }
    }.build()

    fun postForm(path: String, form: Map<String, String?>? = null): HttpResponse =
        execute(Request.Builder().url(url(path)).post(formBody(form)))

    fun get(path: String, query: Map<String, String?>? = null): HttpResponse {
        val httpUrl = url(path).toHttpUrl().newBuilder().apply {
            query?.forEach { (key, value) -> if (value != null) addQueryParameter(key, value) }
        }.build()
        return execute(Request.Builder().url(httpUrl).get())
    }

    fun postJson(path: String, json: JSONObject): HttpResponse =
        execute(
            Request.Builder().url(url(path))
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        )

    /** Uploads [file] as the multipart field "file", named [name]. */
    fun postFile(path: String, name: String, file: Uri, contentResolver: ContentResolver): HttpResponse {
        val bytes = checkNotNull(contentResolver.openInputStream(file)) { "cannot open $file" }.use { it.readBytes() }
        val type = (contentResolver.getType(file) ?: "application/octet-stream").toMediaTypeOrNull()
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", name, bytes.toRequestBody(type))
            .build()
        return execute(Request.Builder().url(url(path)).post(body))
    }

    /** Runs [call] and maps its data with [map]; every error becomes a failure. */
    @PublishedApi
    internal fun <T> result(call: () -> HttpResponse, map: (Any?) -> T): Result<T> = try {
        val response = call()
        if (response.code == 1) Result.success(map(response.data))
        else Result.failure(Exception(response.msg))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Gson reading of an org.json data value; a null data gives null. */
    @PublishedApi
    internal fun <T> parse(data: Any?, type: Type): T {
        val text = when (data) {
            null, JSONObject.NULL -> "null"
            is String -> JSONObject.quote(data)
            else -> data.toString()
        }
        @Suppress("UNCHECKED_CAST")
        return gson.fromJson<T>(text, type) as T
    }

    // region POST form

    fun <T> v2PostForm(path: String, form: Map<String, String?>? = null, clazz: Class<T>): Result<T> =
        result({ postForm(path, form) }) { parse(it, clazz) }

    fun <T, R> v2PostForm(
        path: String,
        form: Map<String, String?>? = null,
        clazz: Class<T>,
        block: (T) -> R,
    ): Result<R> = result({ postForm(path, form) }) { block(parse(it, clazz)) }

    fun <T> v2PostForm(path: String, form: Map<String, String?>? = null, typeToken: TypeToken<T>): Result<T> =
        result({ postForm(path, form) }) { parse(it, typeToken.type) }

    /**
     * Success gives [defaultValue] when one is given, or else the data read as [T].
     * [signed] marks a request that needs the login; every request carries the token already.
     */
    inline fun <reified T> v2PostForm(
        path: String,
        form: Map<String, String?>? = null,
        defaultValue: T? = null,
        @Suppress("UNUSED_PARAMETER") signed: Boolean = false,
    ): Result<T> {
        val type = object : TypeToken<T>() {}.type
        return result({ postForm(path, form) }) { defaultValue ?: parse(it, type) }
    }

    inline fun <reified T, R> v2PostForm(
        path: String,
        form: Map<String, String?>? = null,
        crossinline block: (T) -> R,
    ): Result<R> {
        val type = object : TypeToken<T>() {}.type
        return result({ postForm(path, form) }) { block(parse(it, type)) }
    }

    // endregion

    // region GET

    fun <T> v2Get(path: String, query: Map<String, String?>? = null, clazz: Class<T>): Result<T> =
        result({ get(path, query) }) { parse(it, clazz) }

    fun <T, R> v2Get(
        path: String,
        query: Map<String, String?>? = null,
        clazz: Class<T>,
        block: (T) -> R,
    ): Result<R> = result({ get(path, query) }) { block(parse(it, clazz)) }

    inline fun <reified T> v2Get(path: String, query: Map<String, String?>? = null): Result<T> {
        val type = object : TypeToken<T>() {}.type
        return result({ get(path, query) }) { parse(it, type) }
    }

    // endregion

    /** Posts [json] as the body; [block] maps the reply's data. */
    fun <R> v2PostJson(path: String, json: JSONObject, block: (Any?) -> R): Result<R> =
        result({ postJson(path, json) }, block)
}
