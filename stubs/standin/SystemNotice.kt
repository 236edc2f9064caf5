// Part of the stand-in backend (see StandInServer.kt): the operator's system message to a user, listed by
// /api/im/systemmsglist (ImApi.kt) and pushed to the user's socket as type 19.
package standin

/** Sends [userId] a system message; returns its id. */
fun StandInServer.sendSystemMessage(userId: Int, content: String): Int = synchronized(db) {
    val id = ++db.im.lastId
    db.im.systemMessages.getOrPut(userId) { mutableListOf() } += mapOf("id" to id, "content" to content, "createtime" to now())
    push(userId, mapOf("type" to "19", "extend" to mapOf("system_content" to content)))
    id
}
