// Part of the stand-in backend (see StandInServer.kt): chat between users. A sent message is kept,
// pushed to the receiver's IM socket as the IMCommand the app reads, and stays pending for the receiver
// until acknowledged (/api/im/imhuizhi); pending chat messages are pushed again when the receiver's
// socket opens, pending notices (type above 50) are listed by /api/im/lixianlists. Also read state,
// pins, deleted conversations, common words and the chat settings (/api/user/liaotian*).
package standin

import java.text.SimpleDateFormat
import java.util.Date

internal val imApi: Map<String, Handler> = mapOf(
    "/api/im/getuserguanxi" to Call::conversationWith,
    "/api/user/checksiliaorequired" to Call::checkChatRequired,
    "/api/im/sendmsg" to Call::sendMessage,
    "/api/im/lixianlists" to Call::offlineMessages,
    "/api/im/imhuizhi" to Call::acknowledge,
    "/api/im/readmsg" to Call::readFrom,
    "/api/im/hulveweidumsg" to Call::readAll,
    "/api/im/getweidunum" to Call::unreadCounts,
    "/api/im/zhiding" to Call::pin,
    "/api/im/delliaotian" to Call::deleteConversation,
    "/api/im/qingkongmsg" to Call::clearMessages,
    "/api/im/msgdel" to Call::deleteMessage,
    "/api/im/msgchehui" to Call::revokeMessage,
    "/api/im/getkefuuser" to Call::customerService,
    "/api/im/systemmsglist" to Call::systemMessages,
    "/api/im/changyongyulist" to Call::commonWords,
    "/api/im/addchangyongyu" to Call::addCommonWord,
    "/api/im/delchangyongyu" to Call::deleteCommonWord,
    "/api/im/changyongyuyinlist" to Call::commonVoices,
    "/api/im/addchangyongyuyin" to Call::addCommonVoice,
    "/api/im/delchangyongyuyin" to Call::deleteCommonVoice,
    "/api/user/liaotianindex" to Call::chatSettings,
    "/api/user/liaotianset" to Call::saveChatSettings,
)

class ImMessage(
    val id: Int,
    val from: Int,
    val to: Int,
    val type: Int,
    val text: String?,
    val image: String?,
    val video: String?,
    val yuyin: String?,
    val yuyinshichang: String?,
    val time: Long,
) {
    var read = false
    var pending = true
    var revoked = false
    /** What the IMCommand carries beside the message fields (maoxianyouxi_info of adventures, AdventureApi.kt). */
    var extend: Map<String, Any?>? = null
    /** Gift fields the IMCommand carries at its top level (gift_name, gift_num ..., GiftApi.kt). */
    var gift: Map<String, Any?> = emptyMap()
    val hiddenFor = mutableSetOf<Int>()
    val conversationId get() = conversationId(from, to)
    val summary: String
        get() = when {
            revoked -> "对方撤回了一条消息"
            type == 1 -> text.orEmpty()
            type == 2 -> "[图片]"
            type == 3 -> "[视频]"
            type == 11 -> "[语音]"
            type == 4 -> text.orEmpty()
            else -> "[消息]"
        }
}

class ChatSettings {
    var is_yunxu_siliao = 1
    var siliao_required_gift_id = 0
    var is_yunxu_haoyou = 1
    var haoyou_required_gift_id = 0
}

class ImState {
    val messages = mutableListOf<ImMessage>()
    /** user id to the conversation ids that user pinned */
    val pins = hashMapOf<Int, MutableSet<String>>()
    val commonWords = hashMapOf<Int, MutableList<Map<String, Any>>>()
    val commonVoices = hashMapOf<Int, MutableList<Map<String, Any>>>()
    val chatSettings = hashMapOf<Int, ChatSettings>()
    val systemMessages = hashMapOf<Int, MutableList<Map<String, Any>>>()
    var customerServiceId: Int? = null
    var lastId = 0
}

/** The gifts a user may ask for before a stranger's first message or a friend request. */
private val chatGifts = listOf(
    mapOf("id" to 1, "name" to "玫瑰", "icon_image" to "/uploads/gift-rose.png", "score" to 1),
    mapOf("id" to 2, "name" to "爱心", "icon_image" to "/uploads/gift-heart.png", "score" to 10),
    mapOf("id" to 3, "name" to "钻戒", "icon_image" to "/uploads/gift-ring.png", "score" to 99),
)

internal fun conversationId(a: Int, b: Int) = "${minOf(a, b)}_${maxOf(a, b)}"

private fun timeText(seconds: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(seconds * 1000))

private fun Call.peerOf(conversationId: String, me: User): User {
    val ids = conversationId.split('_').mapNotNull { it.toIntOrNull() }
    if (ids.size != 2 || me.id !in ids) fail("会话不存在")
    return db.users[ids.firstOrNull { it != me.id } ?: fail("会话不存在")] ?: fail("用户不存在")
}

private fun Call.visible(me: User) = db.im.messages.filter { (it.from == me.id || it.to == me.id) && me.id !in it.hiddenFor }

private fun Call.conversationWith(): Reply {
    val me = me()
    val peer = db.users[int("to_user_id") ?: fail("缺少用户")] ?: fail("用户不存在")
    if (peer.id == me.id) fail("不能和自己聊天")
    val id = conversationId(me.id, peer.id)
    val messages = db.im.messages.filter { it.conversationId == id }
    val last = messages.lastOrNull { me.id !in it.hiddenFor }
    return ok(
        mapOf(
            "huihua_bianma" to id,
            "user_id" to me.id,
            "to_user_id" to peer.id,
            "huihua_type" to if (peer.id == db.im.customerServiceId) 28257 else 1,
            "nickname" to peer.nickname,
            "avatar" to peer.avatar,
            "is_zaixian" to if (StandInServer.im.shownOnline(peer)) 1 else 0,
            "is_top" to if (id in db.im.pins[me.id].orEmpty()) 1 else 0,
            "weidu_num" to messages.count { it.to == me.id && !it.read && me.id !in it.hiddenFor },
            "new_msg_content" to last?.summary,
            "updatetime" to (last?.time ?: 0L),
            "qinmidu" to messages.size / 10f,
            "to_user_level" to peer.level,
            "userziduan" to peer.userziduan,
        )
    )
}

/**
 * Whether [to_user_id] takes a first message from me only after a gift: they turned private chat
 * off for strangers (is_yunxu_siliao 0) with a gift set, we never talked and they don't follow me.
 */
private fun Call.checkChatRequired(): Reply {
    val me = me()
    val peer = db.users[int("to_user_id") ?: fail("缺少用户")] ?: fail("用户不存在")
    val settings = db.im.chatSettings[peer.id] ?: ChatSettings()
    val talked = db.im.messages.any { it.conversationId == conversationId(me.id, peer.id) }
    val gift = chatGifts.firstOrNull { it["id"] == settings.siliao_required_gift_id }
    val required = settings.is_yunxu_siliao == 0 && gift != null && !talked && (peer.id to me.id) !in db.follows
    return ok(mapOf("is_required" to required, "is_yunxu_siliao" to settings.is_yunxu_siliao, "required_gift" to gift?.takeIf { required }))
}

private fun Call.sendMessage(): Reply {
    val me = me()
    val peer = peerOf(need("huihua_bianma", "会话不存在"), me)
    val type = int("type") ?: fail("消息类型不正确")
    val text = str("text")
    when (type) {
        1 -> if (text.isNullOrBlank()) fail("内容不能为空") else if (text.length > 100) fail("不能超过100个字")
        2 -> str("image") ?: fail("图片不能为空")
        3 -> str("video") ?: fail("视频不能为空")
        11 -> str("yuyin") ?: fail("语音不能为空")
    }
    val message = ImMessage(
        ++db.im.lastId, me.id, peer.id, type, text, str("image"), str("video"), str("yuyin"), str("yuyinshichang"),
        System.currentTimeMillis() / 1000,
    )
    db.im.messages += message
    push(message)
    return ok(
        mapOf(
            "msg_id" to message.id, "user_id" to me.id, "to_user_id" to peer.id, "huihua_bianma" to message.conversationId,
            "type" to type, "text" to text, "image" to message.image, "video" to message.video,
            "new_msg_content" to message.summary, "createtime" to message.time, "createtime_text" to timeText(message.time),
            "extend" to mapOf("yuyin" to message.yuyin, "yuyinshichang" to message.yuyinshichang),
        ),
        "发送成功",
    )
}

/** The IMCommand of a chat message, sent to its receiver's socket if open. */
internal fun Call.push(message: ImMessage): Boolean = StandInServer.push(
    message.to,
    mapOf(
        "msg_id" to message.id, "huihua_bianma" to message.conversationId, "type" to message.type.toString(),
        "text" to message.text, "image" to message.image, "video" to message.video,
        "user_id" to message.from, "to_user_id" to message.to,
        "yuyin" to message.yuyin, "yuyinshichang" to message.yuyinshichang,
        "new_msg_content" to message.summary,
        "weidu_num" to db.im.messages.count { it.to == message.to && !it.read },
        "extend" to message.extend,
    ) + message.gift,
)

/** Called when [userId]'s socket opens: pushes the chat messages still pending for them. */
internal fun redeliver(userId: Int) = synchronized(StandInServer.db) {
    val db = StandInServer.db
    val call = Call("", emptyMap(), null, emptyList(), null, db)
    db.im.messages.filter { it.to == userId && it.pending && it.type <= 50 && !it.revoked }.forEach { call.push(it) }
}

private fun Call.offlineMessages(): Reply {
    val me = me()
    val list = db.im.messages.filter { it.to == me.id && it.pending && it.type > 50 }.map {
        mapOf(
            "id" to it.id, "type" to it.type, "user_id" to it.from, "to_user_id" to it.to,
            "createtime" to it.time, "createtime_text" to timeText(it.time), "new_msg_content" to it.summary,
            "content" to mapOf("type" to it.type, "to_user_id" to it.to, "huihua_bianma" to it.conversationId, "text" to it.text),
        )
    }
    return ok(mapOf("data" to list))
}

private fun Call.acknowledge(): Reply {
    val me = me()
    val ids = need("msg_ids", "缺少消息").split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    db.im.messages.filter { it.to == me.id && it.id in ids }.forEach { it.pending = false }
    return ok()
}

private fun Call.readFrom(): Reply {
    val me = me()
    val from = int("to_user_id") ?: fail("缺少用户")
    db.im.messages.filter { it.to == me.id && it.from == from }.forEach { it.read = true }
    return ok()
}

private fun Call.readAll(): Reply {
    val me = me()
    db.im.messages.filter { it.to == me.id }.forEach { it.read = true }
    return ok()
}

private fun Call.unreadCounts(): Reply {
    val me = me()
    val unread = visible(me).filter { it.to == me.id && !it.read }
    val cs = db.im.customerServiceId
    return ok(
        mapOf(
            "chat_simple_weidu" to unread.count { it.from != cs },
            "chat_tejia_weidu" to 0,
            "im_guanxi_weidu" to 0,
            "dazhaohu_weidu" to 0,
            "kefumsg_weidu" to unread.count { it.from == cs },
        )
    )
}

private fun Call.pin(): Reply {
    val me = me()
    val id = need("huihua_bianma", "会话不存在")
    peerOf(id, me)
    val pins = db.im.pins.getOrPut(me.id) { mutableSetOf() }
    if (int("is_top") == 1) pins += id else pins -= id
    return ok()
}

private fun Call.deleteConversation(): Reply {
    val me = me()
    val id = need("huihua_bianma", "会话不存在")
    db.im.messages.filter { it.conversationId == id }.forEach { it.hiddenFor += me.id }
    db.im.pins[me.id]?.remove(id)
    return ok()
}

private fun Call.clearMessages(): Reply {
    val me = me()
    visible(me).forEach { it.hiddenFor += me.id }
    return ok()
}

private fun Call.deleteMessage(): Reply {
    val me = me()
    val id = int("id")
    val message = visible(me).firstOrNull { it.id == id } ?: fail("消息不存在")
    message.hiddenFor += me.id
    return ok()
}

/** Only the sender, within two minutes; the receiver's socket is told the conversation changed (14). */
private fun Call.revokeMessage(): Reply {
    val me = me()
    val id = int("id")
    val message = visible(me).firstOrNull { it.id == id && it.from == me.id } ?: fail("消息不存在")
    if (System.currentTimeMillis() / 1000 - message.time > 120) fail("超过2分钟的消息不能撤回")
    message.revoked = true
    StandInServer.push(message.to, mapOf("type" to "14", "huihua_bianma" to message.conversationId))
    return ok()
}

private fun Call.customerService(): Reply {
    me()
    val id = db.im.customerServiceId ?: db.newUser("10000000000").apply { nickname = "客服" }.id.also { db.im.customerServiceId = it }
    return ok(mapOf("kefu_user_id" to id))
}

private fun Call.systemMessages(): Reply {
    val me = me()
    val page = (int("page") ?: 1).coerceAtLeast(1)
    val rows = (int("rows") ?: 20).coerceAtLeast(1)
    val list = db.im.systemMessages[me.id].orEmpty().reversed().drop((page - 1) * rows).take(rows)
    return ok(mapOf("data" to list))
}

private fun Call.commonWords() = ok(db.im.commonWords[me().id].orEmpty())

private fun Call.addCommonWord(): Reply {
    val me = me()
    val content = need("content", "内容不能为空").trim()
    if (content.isEmpty() || content.length > 100) fail("内容为1到100个字")
    db.im.commonWords.getOrPut(me.id) { mutableListOf() } += mapOf("id" to ++db.im.lastId, "content" to content)
    return ok(null, "添加成功")
}

private fun Call.deleteCommonWord(): Reply {
    val me = me()
    if (db.im.commonWords[me.id]?.removeIf { it["id"] == int("id") } != true) fail("常用语不存在")
    return ok(null, "删除成功")
}

private fun Call.commonVoices() = ok(db.im.commonVoices[me().id].orEmpty())

private fun Call.addCommonVoice(): Reply {
    val me = me()
    val voice = need("yuyin", "语音不能为空")
    val duration = int("yuyinshichang") ?: 0
    if (duration < 1) fail("语音时长不正确")
    db.im.commonVoices.getOrPut(me.id) { mutableListOf() } +=
        mapOf("id" to ++db.im.lastId, "yuyin" to voice, "yuyinshichang" to duration, "content" to (str("content") ?: ""))
    return ok(null, "添加成功")
}

private fun Call.deleteCommonVoice(): Reply {
    val me = me()
    if (db.im.commonVoices[me.id]?.removeIf { it["id"] == int("id") } != true) fail("常用语音不存在")
    return ok(null, "删除成功")
}

private fun Call.chatSettings(): Reply {
    val me = me()
    val s = db.im.chatSettings[me.id] ?: ChatSettings()
    return ok(
        mapOf(
            "user_id" to me.id,
            "is_yunxu_siliao" to s.is_yunxu_siliao,
            "siliao_required_gift_id" to s.siliao_required_gift_id,
            "siliao_gift_list" to chatGifts,
            "is_yunxu_haoyou" to s.is_yunxu_haoyou,
            "haoyou_required_gift_id" to s.haoyou_required_gift_id,
            "haoyou_gift_list" to chatGifts,
            "is_zaixian" to if (StandInServer.im.online(me.id)) 1 else 0,
            "yinshen_moshi" to me.yinshen_moshi,
        )
    )
}

/** Ghost mode (yinshen_moshi) is for VIPs only; a gift id must be 0 (none) or one of the listed gifts. */
private fun Call.saveChatSettings(): Reply {
    val me = me()
    val s = db.im.chatSettings.getOrPut(me.id) { ChatSettings() }
    fun gift(name: String) = int(name)?.also { id -> if (id != 0 && chatGifts.none { it["id"] == id }) fail("礼物不存在") }
    int("is_yunxu_siliao")?.let { s.is_yunxu_siliao = if (it == 0) 0 else 1 }
    gift("siliao_required_gift_id")?.let { s.siliao_required_gift_id = it }
    int("is_yunxu_haoyou")?.let { s.is_yunxu_haoyou = if (it == 0) 0 else 1 }
    gift("haoyou_required_gift_id")?.let { s.haoyou_required_gift_id = it }
    int("yinshen_moshi")?.let {
        if (it == 1 && me.level <= 0) fail("开通会员后可使用隐身模式")
        me.yinshen_moshi = if (it == 0) 0 else 1
    }
    return ok(null, "保存成功")
}
