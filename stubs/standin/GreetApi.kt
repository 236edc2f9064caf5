// Part of the stand-in backend (see StandInServer.kt): greetings to several users at once. The
// one-key flirt and MakeGreetingsActivity send a text to the users they picked (/api/im/imdazhaohu);
// the one-key greeting sends a saved phrase and/or voice to the users a one-key hello would list
// (/api/im/imyijiandazhaohu). Each greeting lands in the receiver's chat as a message.
package standin

internal val greetApi: Map<String, Handler> = mapOf(
    "/api/im/imdazhaohu" to Call::greetPicked,
    "/api/im/imyijiandazhaohu" to Call::greetWithSaved,
)

private fun Call.greetPicked(): Reply {
    val me = me()
    val content = need("dazhaohu_content", "请输入招呼语").trim()
    if (content.isEmpty() || content.length > 100) fail("招呼语为1到100个字")
    val peers = str("user_ids").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.distinct()
        .filter { it != me.id }.mapNotNull { db.users[it] }
    if (peers.isEmpty()) fail("请选择要打招呼的用户")
    peers.forEach { deliver(me, it, 1, content, null, null) }
    return ok(null, "打招呼成功")
}

private fun Call.greetWithSaved(): Reply {
    val me = me()
    val text = str("dazhaohu_content")?.trim()?.takeIf { it.isNotEmpty() }
    val voice = str("yuyin")
    if (text == null && voice == null) fail("请选择至少一个常用语")
    val peers = helloTargets(me).ifEmpty { fail("暂时没有可以打招呼的用户") }
    peers.forEach { peer ->
        text?.let { deliver(me, peer, 1, it, null, null) }
        voice?.let { deliver(me, peer, 11, null, it, str("yuyinshichang") ?: "0") }
    }
    return ok(null, "打招呼成功")
}

private fun Call.deliver(me: User, peer: User, type: Int, text: String?, voice: String?, duration: String?) {
    val message = ImMessage(++db.im.lastId, me.id, peer.id, type, text, null, null, voice, duration, now())
    db.im.messages += message
    push(message)
}
