// Part of the stand-in backend (see StandInServer.kt): in a masked chat, the invitation to show who one
// is (揭面, pushes 51 to 53), and the peer's WeChat id: look, buy it, or ask the peer to set one.
package standin

internal val unmaskApi: Map<String, Handler> = mapOf(
    "/api/pipei/jiemianinvite" to Call::inviteUnmask,
    "/api/pipei/jiemianreply" to Call::replyUnmask,
    "/api/user/getjiaweixin" to Call::inspectWechatId,
    "/api/user/paytouserwx" to Call::buyWechatId,
    "/api/user/yaoqingeditwx" to Call::askForWechatId,
)

/** What buying a peer's WeChat id costs, in diamonds. */
internal const val WECHAT_ID_PRICE = 50

class UnmaskInvite(val id: Int, val from: Int, val to: Int, val conversationId: String) {
    /** 0 waiting, 1 accepted, 2 refused */
    var status = 0
}

class UnmaskState {
    val invites = mutableListOf<UnmaskInvite>()
    /** user id to the WeChat id they set */
    val wechatIds = hashMapOf<Int, String>()
    /** buyer id to the user whose WeChat id they bought */
    val boughtWechat = mutableSetOf<Pair<Int, Int>>()
    /** who asked whom to set a WeChat id */
    val wechatAsks = mutableSetOf<Pair<Int, Int>>()
}

/** The WeChat id [userId] set, as the profile would store it. */
fun StandInServer.setWechatId(userId: Int, wx: String): Unit = synchronized(db) { db.unmask.wechatIds[userId] = wx }

/** Whether [from] asked [to] to set a WeChat id. */
fun StandInServer.askedForWechat(from: Int, to: Int): Boolean = synchronized(db) { (from to to) in db.unmask.wechatAsks }

/** Sends the peer of the conversation the invitation (push 51); one waiting invitation per sender. */
private fun Call.inviteUnmask(): Reply {
    val me = me()
    val conversationId = need("huihua_bianma", "会话不存在")
    val peer = db.users[conversationId.split('_').mapNotNull { it.toIntOrNull() }.firstOrNull { it != me.id } ?: fail("会话不存在")]
        ?: fail("用户不存在")
    if (conversationId != conversationId(me.id, peer.id)) fail("会话不存在")
    if (db.unmask.invites.any { it.from == me.id && it.conversationId == conversationId && it.status == 0 }) fail("已邀请，请等待对方回应")
    val invite = UnmaskInvite(db.unmask.invites.size + 1, me.id, peer.id, conversationId)
    db.unmask.invites += invite
    StandInServer.push(
        peer.id,
        mapOf("type" to "51", "huihua_bianma" to conversationId, "extend" to mapOf("jiemian_id" to invite.id, "from_user_id" to me.id)),
    )
    return ok(null, "邀请已发送")
}

/** The invited one accepts (status 1) or refuses (2); the inviter's socket hears it (52 or 53). */
private fun Call.replyUnmask(): Reply {
    val me = me()
    val invite = db.unmask.invites.firstOrNull { it.id == int("jiemian_id") && it.to == me.id } ?: fail("邀请不存在")
    if (invite.status != 0) fail("邀请已处理")
    val status = int("status")?.takeIf { it == 1 || it == 2 } ?: fail("状态不正确")
    invite.status = status
    StandInServer.push(invite.from, mapOf("type" to if (status == 1) "52" else "53", "huihua_bianma" to invite.conversationId))
    val users = if (status == 1) listOfNotNull(db.users[invite.from], me).map { socialUserOf(it, me) } else null
    return ok(mapOf("status" to status, "user_list" to users))
}

/** What I may see of the peer's WeChat id: the id itself only once bought. */
private fun Call.inspectWechatId(): Reply {
    val me = me()
    val peer = db.users[int("to_user_id") ?: fail("缺少用户")] ?: fail("用户不存在")
    val wx = db.unmask.wechatIds[peer.id].orEmpty()
    val paid = (me.id to peer.id) in db.unmask.boughtWechat
    return ok(mapOf("wx" to if (paid) wx else "", "is_set" to if (wx.isEmpty()) 0 else 1, "is_pay" to if (paid) 1 else 0, "price" to WECHAT_ID_PRICE))
}

/** Pays the peer the price once; buying again costs nothing. */
private fun Call.buyWechatId(): Reply {
    val me = me()
    val peer = db.users[int("to_user_id") ?: fail("缺少用户")] ?: fail("用户不存在")
    if (db.unmask.wechatIds[peer.id].isNullOrEmpty()) fail("对方还未设置微信号")
    if ((me.id to peer.id) in db.unmask.boughtWechat) return ok(null, "已购买")
    db.spendScore(me, WECHAT_ID_PRICE, "查看微信")
    db.moveScore(peer, WECHAT_ID_PRICE, "微信被查看")
    db.unmask.boughtWechat += me.id to peer.id
    return ok(null, "购买成功")
}

private fun Call.askForWechatId(): Reply {
    val me = me()
    val peer = db.users[int("to_user_id") ?: fail("缺少用户")] ?: fail("用户不存在")
    if (!db.unmask.wechatIds[peer.id].isNullOrEmpty()) fail("对方已设置微信号")
    db.unmask.wechatAsks += me.id to peer.id
    return ok(null, "邀请成功")
}
