// Part of the stand-in backend (see StandInServer.kt): placing voice and video calls, and the
// random match that pairs two waiting users in a chat (push 50).
package standin

internal val callApi: Map<String, Handler> = mapOf(
    "/api/tonghua/start" to Call::startCall,
    "/api/pipei/start" to Call::startMatch,
    "/api/pipei/cancel" to Call::cancelMatch,
)

class CallRow(val id: Int, val from: Int, val to: Int, val type: Int, val time: Long)

class CallState {
    val rows = mutableListOf<CallRow>()
    /** Users waiting for a random match, first come first matched. */
    val matching = LinkedHashSet<Int>()
}

/**
 * A call of type 1 (voice) or 2 (video) to to_user_id, who must take that kind of call (is_yuyin /
 * is_shipin, set by /api/shezhi/setuserprice) and be online: its socket gets push 12 (voice) or 13
 * (video) with the room, which is answered as tonghua_id.
 */
private fun Call.startCall(): Reply {
    val me = me()
    val to = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (to.id == me.id) fail("不能呼叫自己")
    val type = int("type")?.takeIf { it == 1 || it == 2 } ?: fail("通话类型不正确")
    if (type == 2 && to.is_shipin != 1) fail("对方未开启视频通话")
    if (type == 1 && to.is_yuyin != 1) fail("对方未开启语音通话")
    val row = CallRow(db.calls.rows.size + 1, me.id, to.id, type, now())
    val command = mapOf(
        "type" to if (type == 1) "12" else "13", "user_id" to me.id, "to_user_id" to to.id,
        "tonghua_id" to row.id, "huihua_bianma" to conversationId(me.id, to.id),
    )
    if (!StandInServer.push(to.id, command)) fail("对方不在线，请稍后再拨")
    db.calls.rows += row
    return ok(mapOf("tonghua_id" to row.id), "呼叫中")
}

/**
 * Waits for a random match: the first other waiting user is paired with me, and both get push 50
 * with our conversation; without one, I wait.
 */
private fun Call.startMatch(): Reply {
    val me = me()
    db.calls.matching.remove(me.id)
    val peer = db.calls.matching.firstOrNull()
    if (peer == null) {
        db.calls.matching += me.id
        return ok(null, "匹配中")
    }
    db.calls.matching.remove(peer)
    val conversation = conversationId(me.id, peer)
    StandInServer.push(peer, mapOf("type" to "50", "huihua_bianma" to conversation, "user_id" to me.id, "to_user_id" to peer))
    StandInServer.push(me.id, mapOf("type" to "50", "huihua_bianma" to conversation, "user_id" to peer, "to_user_id" to me.id))
    return ok(null, "匹配成功")
}

private fun Call.cancelMatch(): Reply {
    db.calls.matching.remove(me().id)
    return ok(null, "已取消")
}

/** Whether [userId] waits for a random match. */
fun StandInServer.isMatching(userId: Int): Boolean = synchronized(db) { userId in db.calls.matching }
