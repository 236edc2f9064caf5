// Part of the stand-in backend (see StandInServer.kt): one API request as the handlers read it.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder

typealias Handler = Call.() -> Reply

class Reply(val data: Any?, val msg: String)

fun ok(data: Any? = null, msg: String = "ok") = Reply(data, msg)

/** A refusal: answered as {"code": code, "msg": message, "data": null}. */
class Refusal(val code: Int, message: String) : Exception(message)

fun fail(msg: String, code: Int = 0): Nothing = throw Refusal(code, msg)

const val CODE_NOT_LOGGED_IN = 401

class UploadedFile(val field: String, val fileName: String, val contentType: String, val bytes: ByteArray)

/**
 * [params] holds the query, form fields, multipart text fields and the JSON body's top-level values
 * (as text); [json] the whole JSON body; [files] the multipart files.
 */
class Call(
    val path: String,
    val params: Map<String, String>,
    val json: JsonObject?,
    val files: List<UploadedFile>,
    val token: String?,
    val db: Db,
) {
    val user: User? get() = token?.let { db.tokens[it] }?.let { db.users[it] }

    fun me(): User = user ?: fail("请先登录", CODE_NOT_LOGGED_IN)

    fun str(name: String): String? = params[name]?.takeIf { it.isNotEmpty() }

    fun int(name: String): Int? = str(name)?.toIntOrNull()

    fun need(name: String, msg: String): String = str(name) ?: fail(msg)

    companion object {
        fun parse(request: RecordedRequest, db: Db): Call {
            val url = request.requestUrl!!
            val params = linkedMapOf<String, String>()
            for (i in 0 until url.querySize) params[url.queryParameterName(i)] = url.queryParameterValue(i) ?: ""
            var json: JsonObject? = null
            val files = mutableListOf<UploadedFile>()
            val type = request.getHeader("Content-Type")?.toMediaTypeOrNull()
            when ("${type?.type}/${type?.subtype}") {
                "application/x-www-form-urlencoded" -> request.body.readUtf8().split('&').filter { it.isNotEmpty() }.forEach {
                    params[decode(it.substringBefore('='))] = decode(it.substringAfter('=', ""))
                }
                "application/json" -> {
                    json = JsonParser.parseString(request.body.readUtf8()).takeIf { it.isJsonObject }?.asJsonObject
                    json?.entrySet()?.forEach { (key, value) -> text(value)?.let { params[key] = it } }
                }
                "multipart/form-data" -> MultipartReader(request.body, type!!.parameter("boundary")!!).use { reader ->
                    while (true) {
                        val part = reader.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"].orEmpty()
                        val name = disposition.attribute("name") ?: continue
                        val fileName = disposition.attribute("filename")
                        if (fileName == null) params[name] = part.body.readUtf8()
                        else files += UploadedFile(name, fileName, part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
                    }
                }
            }
            return Call(url.encodedPath, params, json, files, request.getHeader("token")?.takeIf { it.isNotEmpty() }, db)
        }

        private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

        private fun text(value: JsonElement): String? = when {
            value.isJsonPrimitive -> value.asString
            value.isJsonNull -> null
            else -> value.toString()
        }

        private fun String.attribute(name: String): String? =
            Regex("""(?:^|;)\s*$name="([^"]*)"""").find(this)?.groupValues?.get(1)
    }
}
