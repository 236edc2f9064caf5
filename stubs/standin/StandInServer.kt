/*
 * Stand-in for the app's backend, a server we can't have. This small working replacement runs on
 * loopback (127.0.0.1, a free port) and serves both halves of it from in-memory state:
 * - the HTTP API under /api/... that http.Http calls (form, JSON and multipart POSTs, GETs), answering
 *   {"code":1,"msg":"...","data":...}, where code 1 is success and any other code a refusal with its msg;
 *   the login token arrives in the HTTP header `token`;
 * - the IM WebSocket that IMEngine opens with `?user_id=<id>`; the app only receives there, each push
 *   being the IMCommand JSON with a `type`.
 * The handlers live in one file per area (CommonApi.kt, UserApi.kt ...), one function per path, listed
 * in Routes.kt.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

object StandInServer {
    internal val gson = GsonBuilder().disableHtmlEscaping().create()

    private var server: MockWebServer? = null
    internal var db = Db()
        private set
    internal val im = ImSockets()

    private val port: Int get() = checkNotNull(server) { "StandInServer is not started" }.port
    val apiBase: String get() = "http://127.0.0.1:$port"
    val imAddress: String get() = "ws://127.0.0.1:$port"

    /** Starts on a free loopback port with empty state; a started server is returned as it is. */
    @Synchronized
    fun start(): StandInServer {
        if (server != null) return this
        db = Db()
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // MockWebServer keeps every request it reads; drop that copy so a long run keeps no bodies.
                    takeRequest(0, TimeUnit.MILLISECONDS)
                    return serve(request)
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
        log("stand-in server at $apiBase (IM $imAddress)")
        return this
    }

    @Synchronized
    fun stop() {
        im.closeAll()
        server?.shutdown()
        server = null
    }

    /** Sends one IMCommand JSON to the user's socket; false when that user has no socket open. */
    fun push(userId: Int, json: String): Boolean = im.push(userId, json)

    fun push(userId: Int, command: Map<String, Any?>): Boolean = push(userId, gson.toJson(command))

    /** The last SMS code made for this mobile and not used yet. */
    fun lastSmsCode(mobile: String): String? = synchronized(db) { db.smsCodes[mobile] }

    private fun serve(request: RecordedRequest): MockResponse {
        if (request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) return im.upgrade(request)
        val path = request.requestUrl?.encodedPath ?: "/"
        if (path.startsWith(UPLOADS)) return serveUpload(path.removePrefix(UPLOADS))
        val call = try {
            Call.parse(request, db)
        } catch (e: Exception) {
            return envelope(path, 0, "bad request: ${e.message}", null)
        }
        val handler = routes[path] ?: return envelope(path, 0, "not found", null)
        return try {
            val reply = synchronized(db) { call.handler() }
            envelope(path, 1, reply.msg, reply.data)
        } catch (refusal: Refusal) {
            envelope(path, refusal.code, refusal.message ?: "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            envelope(path, 0, "server error: ${e.message}", null)
        }
    }

    private fun envelope(path: String, code: Int, msg: String, data: Any?): MockResponse {
        log("$path -> $code $msg")
        val body = JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            addProperty("time", (System.currentTimeMillis() / 1000).toString())
            add("data", gson.toJsonTree(data))
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    private fun serveUpload(name: String): MockResponse {
        val file = synchronized(db) { db.uploads[name] } ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", file.contentType).setBody(okio.Buffer().write(file.bytes))
    }

    internal const val UPLOADS = "/uploads/"

    /** One line to stdout and, when the system property stubs.server.log names a file, to that file. */
    @Synchronized
    fun log(line: String) {
        println("[standin] $line")
        System.getProperty("stubs.server.log")?.takeIf { it.isNotEmpty() }?.let { name ->
            File(name).apply { parentFile?.mkdirs() }.appendText("$line\n")
        }
    }
}
