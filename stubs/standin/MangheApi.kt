// Part of the stand-in backend (see StandInServer.kt): the blind box (盲盒). Users put notes in the box;
// a draw (paid per item) takes notes (type 2) or their writers (type 1) of other users, at random and
// each at most once a draw; the drawer may reply to a drawn note and its writer is told (IM type 60).
package standin

import kotlin.random.Random

internal val mangheApi: Map<String, Handler> = mapOf(
    "/api/manghe/wanfa" to Call::mangheRules,
    "/api/manghe/famanghe" to Call::putNote,
    "/api/manghe/choumanghe" to Call::draw,
    "/api/manghe/mylists" to Call::myDraws,
    "/api/manghe/falists" to Call::myNotes,
    "/api/manghe/comment" to Call::replyToNote,
)

/** Diamonds a drawn item costs. */
const val MANGHE_PRICE = 10
const val MANGHE_MAX_LENGTH = 200

class MangheNote(val id: Int, val userId: Int, val content: String, val gender: Int, val time: Long)

/** One draw: type 1 people, 2 notes; [valueIds] the users or notes drawn. */
class MangheDraw(val id: Int, val userId: Int, val type: Int, val valueIds: List<Int>, val price: Int, val time: Long)

class MangheReply(val id: Int, val noteId: Int, val drawId: Int, val userId: Int, val toUserId: Int, val content: String, val time: Long)

class MangheState {
    val notes = mutableListOf<MangheNote>()
    val draws = mutableListOf<MangheDraw>()
    val replies = mutableListOf<MangheReply>()
    var lastId = 0
}

private val Call.box get() = db.manghe

private fun Call.mangheRules() = ok(mapOf("manghe_wanfa" to """
    <p>1. 人物盲盒：抽出放入过小纸条的用户，可以和TA聊天或查看TA的主页。</p>
    <p>2. 信息盲盒：抽出其他用户放入的小纸条，可以回复TA。</p>
    <p>3. 每抽出一个盲盒消耗${MANGHE_PRICE}金钻，可选抽1次或10次，可按性别筛选；不会抽到自己放入的内容。</p>
    <p>4. 放入小纸条免费，每张不超过${MANGHE_MAX_LENGTH}字。</p>
""".trimIndent()))

private fun Call.putNote(): Reply {
    val me = me()
    val content = str("content")?.trim().orEmpty()
    if (content.isEmpty()) fail("请输入内容")
    if (content.length > MANGHE_MAX_LENGTH) fail("不能超过${MANGHE_MAX_LENGTH}个字")
    box.notes += MangheNote(++box.lastId, me.id, content, me.gender ?: 0, now())
    return ok(null, "放入成功")
}

/**
 * cishu items (1 or 10) at most, fewer when the box holds fewer; gender 1/2 keeps writers of that
 * gender. Each item drawn costs [MANGHE_PRICE]; nothing is charged when nothing can be drawn.
 */
private fun Call.draw(): Reply {
    val me = me()
    val type = int("type")?.takeIf { it == 1 || it == 2 } ?: fail("盲盒类型不正确")
    val cishu = int("cishu")?.takeIf { it == 1 || it == 10 } ?: fail("抽取次数不正确")
    val gender = int("gender")?.takeIf { it == 1 || it == 2 }
    val notes = box.notes.filter { it.userId != me.id && db.users[it.userId] != null && (gender == null || it.gender == gender) }
    val picked: List<Int> = if (type == 1) notes.map { it.userId }.distinct() else notes.map { it.id }
    val drawn = picked.shuffled(Random).take(cishu)
    if (drawn.isEmpty()) fail(if (type == 1) "盲盒里暂时没有符合条件的人" else "盲盒里暂时没有符合条件的小纸条")
    val price = drawn.size * MANGHE_PRICE
    db.spendScore(me, price, if (type == 1) "抽人物盲盒x${drawn.size}" else "抽信息盲盒x${drawn.size}", "金钻不足，请先充值")
    val draw = MangheDraw(++box.lastId, me.id, type, drawn, price, now())
    box.draws += draw
    return ok(items(draw, me), "抽取成功")
}

private fun Call.items(draw: MangheDraw, me: User): List<Map<String, Any?>> =
    if (draw.type == 1) draw.valueIds.mapNotNull { db.users[it] }.map { socialUserOf(it, me) }
    else draw.valueIds.mapNotNull { id -> box.notes.firstOrNull { it.id == id } }.map { noteOf(it, me) }

/** A note in the shape of api.BlindBoxInfo: its writer sees every reply, a drawer their own. */
private fun Call.noteOf(note: MangheNote, me: User): Map<String, Any?> {
    val writer = db.users[note.userId]
    val replies = box.replies.filter { it.noteId == note.id }
    return mapOf(
        "id" to note.id, "user_id" to note.userId, "content" to note.content,
        "nickname" to (writer?.nickname ?: ""), "avatar" to (writer?.avatar ?: ""), "gender" to note.gender,
        "comment_num" to replies.size,
        "my_comment_num" to replies.count { it.userId == me.id },
        "comment_list" to replies.filter { note.userId == me.id || it.userId == me.id }.map(::replyOf),
    )
}

private fun Call.replyOf(reply: MangheReply): Map<String, Any?> {
    val writer = db.users[reply.userId]
    return mapOf(
        "id" to reply.id, "manghe_id" to reply.noteId, "manghe_log_id" to reply.drawId,
        "user_id" to reply.userId, "to_user_id" to reply.toUserId, "content" to reply.content, "status" to 1,
        "createtime" to reply.time, "updatetime" to reply.time,
        "nickname" to (writer?.nickname ?: ""), "avatar" to (writer?.avatar ?: ""),
    )
}

/** The page of the request in the shape of the app's *RecordResp (total, per_page, current_page, last_page, data). */
private fun <T> Call.page(all: List<T>): Map<String, Any?> {
    val rows = int("rows")?.takeIf { it > 0 } ?: 15
    val page = int("page")?.takeIf { it > 0 } ?: 1
    return mapOf(
        "total" to all.size, "per_page" to rows, "current_page" to page,
        "last_page" to maxOf(1, (all.size + rows - 1) / rows),
        "data" to all.drop((page - 1) * rows).take(rows),
    )
}

/** My draws of one type, the latest first, each with what it drew as I see it now. */
private fun Call.myDraws(): Reply {
    val me = me()
    val type = int("type")?.takeIf { it == 1 || it == 2 } ?: fail("盲盒类型不正确")
    val draws = box.draws.filter { it.userId == me.id && it.type == type }.reversed().map {
        mapOf(
            "id" to it.id, "user_id" to it.userId, "cishu" to it.valueIds.size,
            "value_ids" to it.valueIds.joinToString(","), "price" to "${it.price}", "createtime" to it.time,
            "list" to items(it, me),
        )
    }
    return ok(page(draws))
}

/** The notes I put in (type 2: the only kind put in), the latest first, with every reply. */
private fun Call.myNotes(): Reply {
    val me = me()
    val notes = box.notes.filter { it.userId == me.id }.reversed().map {
        val note = noteOf(it, me)
        mapOf(
            "id" to it.id, "type" to 2, "user_id" to it.userId, "content" to it.content, "gender" to it.gender,
            "createtime" to it.time, "updatetime" to it.time, "comment_num" to note["comment_num"],
            "my_comment_num" to note["my_comment_num"], "comment_list" to note["comment_list"],
        )
    }
    return ok(page(notes))
}

/** Only a user who drew the note replies to it; its writer gets the comment notice (type 60, scene manghe). */
private fun Call.replyToNote(): Reply {
    val me = me()
    val note = int("manghe_id")?.let { id -> box.notes.firstOrNull { it.id == id } } ?: fail("盲盒不存在")
    val content = str("content")?.trim().orEmpty()
    if (content.isEmpty()) fail("回复内容不能为空")
    if (content.length > MANGHE_MAX_LENGTH) fail("不能超过${MANGHE_MAX_LENGTH}个字")
    val draw = box.draws.lastOrNull { it.userId == me.id && it.type == 2 && note.id in it.valueIds } ?: fail("抽到这张小纸条后才能回复")
    val reply = MangheReply(++box.lastId, note.id, draw.id, me.id, note.userId, content, now())
    box.replies += reply
    StandInServer.push(note.userId, mapOf(
        "type" to "60", "scene" to "manghe", "comment_id" to reply.id, "comment_content" to content,
        "from_user_id" to me.id, "to_user_id" to note.userId, "createtime" to reply.time,
        "from_user_info" to mapOf("user_id" to me.id, "nickname" to me.nickname, "avatar" to me.avatar),
    ))
    return ok(null, "回复成功")
}
