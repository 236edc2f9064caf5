// Part of the stand-in backend (see StandInServer.kt): the IM WebSocket, one socket per user.
package standin

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.ConcurrentHashMap

internal class ImSockets {
    private val sockets = ConcurrentHashMap<Int, WebSocket>()

    /** IMEngine connects with `?user_id=<id>`: a known user gets a socket, which replaces an older one. */
    fun upgrade(request: RecordedRequest): MockResponse {
        val userId = request.requestUrl?.queryParameter("user_id")?.toIntOrNull()
        val known = userId != null && synchronized(StandInServer.db) { userId in StandInServer.db.users }
        if (!known) {
            StandInServer.log("IM refused ${request.path}")
            return MockResponse().setResponseCode(403)
        }
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                sockets.put(userId!!, webSocket)?.close(1000, "replaced")
                StandInServer.log("IM open user $userId")
                redeliver(userId)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (sockets.remove(userId!!, webSocket)) StandInServer.log("IM closed user $userId")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                sockets.remove(userId!!, webSocket)
            }
        })
    }

    fun online(userId: Int): Boolean = sockets.containsKey(userId)

    /** Online as others are told: ghost mode (yinshen_moshi) hides a connected user. */
    fun shownOnline(user: User): Boolean = online(user.id) && user.yinshen_moshi == 0

    fun push(userId: Int, json: String): Boolean {
        val sent = sockets[userId]?.send(json) ?: false
        StandInServer.log("IM push to $userId (${if (sent) "sent" else "offline"}): $json")
        return sent
    }

    fun closeAll() {
        sockets.values.forEach { it.close(1001, "server stopped") }
        sockets.clear()
    }
}
