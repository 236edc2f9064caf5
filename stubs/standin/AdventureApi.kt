// Part of the stand-in backend (see StandInServer.kt): adventures (冒险游戏). The launcher picks a task
// template and pays gift price × num, which is held; the peer gets it as a chat message (type 30) and
// either answers with the media the task asks for (type 35: the held diamonds go to the answerer) or
// refuses (type 36: they go back to the launcher). The messages are kept and pushed like chat
// messages (ImApi.kt), with the adventure in extend.maoxianyouxi_info, and a copy goes to the sender.
package standin

internal val adventureApi: Map<String, Handler> = mapOf(
    "/api/maoxianyouxi/list" to Call::adventureTemplates,
    "/api/maoxianyouxi/fabu" to Call::launchAdventure,
    "/api/maoxianyouxi/canyu" to Call::answerAdventure,
    "/api/maoxianyouxi/jujue" to Call::refuseAdventure,
)

/** A task as api.AdventureTemplate reads it; type 1 voice, 2 photo, 3 video; gift_id one of giftCatalogue. */
class AdventureTemplateRow(val id: Int, val title: String, val content: String, val type: Int, val gift_id: Int)

internal val adventureTemplates = listOf(
    AdventureTemplateRow(1, "语音冒险", "用语音唱一句你最喜欢的歌", 1, 1),
    AdventureTemplateRow(2, "语音冒险", "用你的家乡话说一句晚安", 1, 2),
    AdventureTemplateRow(3, "照片冒险", "发一张你此刻的自拍", 2, 1),
    AdventureTemplateRow(4, "照片冒险", "拍一张你窗外的风景", 2, 2),
    AdventureTemplateRow(5, "照片冒险", "发一张你今天吃的美食", 2, 1),
    AdventureTemplateRow(6, "视频冒险", "录一段10秒的自我介绍", 3, 1),
    AdventureTemplateRow(7, "视频冒险", "录一段你跳舞的视频", 3, 2),
)

const val ADVENTURE_MAX_NUM = 50

/** status 0 waiting for the peer, 1 answered, 2 refused. */
class AdventureLog(val id: Int, val template: AdventureTemplateRow, val from: Int, val to: Int, val score: Int, val time: Long) {
    var status = 0
    var image: String? = null
    var yuyin: String? = null
    var yuyinShichang: String? = null
    var video: String? = null
}

private fun Call.adventureTemplates(): Reply {
    me()
    val type = int("type")
    return ok(adventureTemplates.filter { type == null || it.type == type })
}

private fun Call.launchAdventure(): Reply {
    val me = me()
    val template = adventureTemplates.firstOrNull { it.id == int("maoxianyouxi_id") } ?: fail("冒险任务不存在")
    val gift = giftCatalogue.firstOrNull { it.id == int("gift_id") } ?: fail("礼物不存在")
    val num = int("num")?.takeIf { it in 1..ADVENTURE_MAX_NUM } ?: fail("礼物数量为1到$ADVENTURE_MAX_NUM")
    val peer = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (peer.id == me.id) fail("不能和自己玩冒险游戏")
    val score = (gift.money * num).toInt()
    db.spendScore(me, score, "发起冒险游戏")
    val log = AdventureLog(db.adventures.size + 1, template, me.id, peer.id, score, now())
    db.adventures += log
    send(log, 30, me, peer)
    return ok(null, "发起成功")
}

/** The media the task's type asks for is required; the held diamonds go to the answerer. */
private fun Call.answerAdventure(): Reply {
    val me = me()
    val log = pendingFor(me)
    when (log.template.type) {
        1 -> str("yuyin") ?: fail("请先完成录音")
        2 -> str("image") ?: fail("请先选择图片")
        3 -> str("video") ?: fail("请先选择视频")
    }
    log.image = str("image")
    log.yuyin = str("yuyin")
    log.yuyinShichang = str("yuyin_shichang")
    log.video = str("video")
    log.status = 1
    db.moveScore(me, log.score, "完成冒险游戏")
    send(log, 35, me, db.users[log.from] ?: fail("用户不存在"))
    return ok(null, "已完成冒险")
}

private fun Call.refuseAdventure(): Reply {
    val me = me()
    val log = pendingFor(me)
    log.status = 2
    db.users[log.from]?.let { db.moveScore(it, log.score, "冒险游戏被拒绝退回") }
    send(log, 36, me, db.users[log.from] ?: fail("用户不存在"))
    return ok(null, "已拒绝")
}

/** The adventure of maoxianyouxi_log_id sent to [me] and not answered yet. */
private fun Call.pendingFor(me: User): AdventureLog {
    val log = db.adventures.firstOrNull { it.id == int("maoxianyouxi_log_id") && it.to == me.id } ?: fail("冒险游戏不存在")
    if (log.status != 0) fail(if (log.status == 1) "已完成该冒险" else "已拒绝该冒险")
    return log
}

/** Keeps the message, pushes it to [to] (and again when their socket opens) and a copy to [from]. */
private fun Call.send(log: AdventureLog, type: Int, from: User, to: User) {
    val message = ImMessage(++db.im.lastId, from.id, to.id, type, null, null, null, null, null, now())
    message.extend = mapOf(
        "maoxianyouxi_info" to mapOf(
            "maoxianyouxi_id" to "${log.template.id}", "maoxianyouxi_log_id" to "${log.id}",
            "title" to log.template.title, "content" to log.template.content, "type" to log.template.type,
            "score" to "${log.score}", "image" to log.image, "yuyin" to log.yuyin,
            "yuyin_shichang" to log.yuyinShichang, "video" to log.video,
        )
    )
    db.im.messages += message
    push(message)
    StandInServer.push(from.id, mapOf(
        "msg_id" to message.id, "huihua_bianma" to message.conversationId, "type" to "$type",
        "user_id" to from.id, "to_user_id" to to.id, "new_msg_content" to message.summary, "extend" to message.extend,
    ))
}
