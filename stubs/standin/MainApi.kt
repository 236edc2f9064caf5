// Part of the stand-in backend (see StandInServer.kt): what the main screen asks on start and resume
// (releases, the index alert, banners, the gift broadcasts shown as TV news) and the greetings sent
// from it (a flirt, the one-key hello). Releases, the alert and banners are the operator's content:
// empty until published with the functions at the end.
package standin

import java.time.LocalDate

internal val mainApi: Map<String, Handler> = mapOf(
    "/api/index/banbenupdate" to Call::newestRelease,
    "/api/index/indextanchuang" to Call::indexAlert,
    "/api/index/index" to Call::banners,
    "/api/gift/allgift" to Call::giftBroadcasts,
    "/api/im/dashan" to Call::flirt,
    "/api/im/getyijiandazhaohuswitch" to Call::helloSwitch,
    "/api/im/yijiandazhaohuswitch" to Call::noHelloToday,
    "/api/im/yijiandazhaohu" to Call::helloCandidates,
)

class Release(val banbenhao: String, val neibu_banbenhao: Int, val content: String, val url: String, val is_qiangzhi: Int)

class Banner(val type: Int, val title: String, val image: String, val go_type: Int, val url: String)

class MainState {
    /** the release offered to every older build, null when none is out */
    var release: Release? = null
    var indexAlert: Pair<String, String>? = null
    val banners = mutableListOf<Banner>()
    /** (sender, receiver, day) of each flirt */
    val flirts = mutableSetOf<Triple<Int, Int, LocalDate>>()
    /** user id to the day they asked for no more one-key hello */
    val noHelloDay = hashMapOf<Int, LocalDate>()
}

const val FLIRT_TEXT = "你好呀，可以认识一下吗？"

private fun Call.newestRelease(): Reply {
    me()
    return ok(db.main.release ?: fail("已是最新版本"))
}

private fun Call.indexAlert(): Reply {
    me()
    val alert = db.main.indexAlert
    return ok(
        mapOf(
            "index_tanchuang_open" to if (alert != null) 1 else 0,
            "index_tanchuang_title" to alert?.first,
            "index_tanchuang_content" to alert?.second,
        )
    )
}

/** The banners of type (1 home top, 2 profile top, 3 dynamics top, 4 profile bottom). */
private fun Call.banners(): Reply {
    val type = int("type") ?: 1
    return ok(db.main.banners.filter { it.type == type }.map {
        mapOf(
            "title" to it.title, "image" to it.image, "image_url_text" to StandInServer.apiBase + it.image,
            "go_type" to it.go_type, "url" to it.url,
        )
    })
}

/**
 * Every gift sent in the app, the newest first: a sender's "赠送" bill followed by the receiver's
 * "收到" bill (GiftApi.sendGift writes them in that order).
 */
private fun Call.giftBroadcasts(): Reply {
    me()
    val bills = db.wallet.bills
    val news = bills.zipWithNext().filter { (sent, got) ->
        sent.memo.startsWith("赠送") && got.memo.startsWith("收到") && sent.memo.removePrefix("赠送") == got.memo.removePrefix("收到")
    }.mapNotNull { (sent, got) ->
        val from = db.users[sent.userId] ?: return@mapNotNull null
        val to = db.users[got.userId] ?: return@mapNotNull null
        mapOf(
            "title" to "${from.nickname} 送给 ${to.nickname}",
            "content" to sent.memo.removePrefix("赠送"),
            "avatar" to from.avatar.orEmpty(),
        )
    }.reversed()
    val rows = int("page_size")?.takeIf { it > 0 } ?: 20
    val page = int("page")?.takeIf { it > 0 } ?: 1
    return ok(news.drop((page - 1) * rows).take(rows))
}

/** A greeting text to the user, once a day for each of them; it lands in their chat as a message. */
private fun Call.flirt(): Reply {
    val me = me()
    val peer = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (peer.id == me.id) fail("不能和自己打招呼")
    if (!db.main.flirts.add(Triple(me.id, peer.id, LocalDate.now()))) fail("今天已经和TA打过招呼了")
    val message = ImMessage(++db.im.lastId, me.id, peer.id, 1, FLIRT_TEXT, null, null, null, null, now())
    db.im.messages += message
    push(message)
    return ok(null, "打招呼成功")
}

/** data.zhaohu_open: 1 unless the user asked for no more one-key hello today. */
private fun Call.helloSwitch(): Reply {
    val me = me()
    return ok(mapOf("data" to mapOf("zhaohu_open" to if (db.main.noHelloDay[me.id] == LocalDate.now()) 0 else 1)))
}

private fun Call.noHelloToday(): Reply {
    db.main.noHelloDay[me().id] = LocalDate.now()
    return ok(null, "今日不再弹起")
}

/** HelloResp: up to six online users, not me and not yet talked to, with the greeting text. */
private fun Call.helloCandidates(): Reply {
    val me = me()
    return ok(mapOf("dazhaohu_content" to FLIRT_TEXT, "dazhaohu_user_list" to helloTargets(me).map { socialUserOf(it, me) }))
}

/** Whom a one-key hello or greeting of [me] goes to: up to six users seen online (not in ghost mode), not me and not yet talked to. */
internal fun Call.helloTargets(me: User): List<User> {
    val talked = db.im.messages.filter { it.from == me.id || it.to == me.id }.map { it.conversationId }.toSet()
    return db.users.values.filter {
        it.id != me.id && StandInServer.im.shownOnline(it) && conversationId(me.id, it.id) !in talked
    }.take(6)
}

/** The operator publishes a release, which replaces the one before. */
fun StandInServer.publishRelease(version: String, build: Int, notes: String, forced: Boolean = false, url: String = "https://h5.example/download") =
    synchronized(db) { db.main.release = Release(version, build, notes, url, if (forced) 1 else 0) }

fun StandInServer.withdrawRelease() = synchronized(db) { db.main.release = null }

/** The operator sets the alert shown on the home screen, or clears it with null. */
fun StandInServer.setIndexAlert(title: String?, content: String? = null) =
    synchronized(db) { db.main.indexAlert = title?.let { it to content.orEmpty() } }

fun StandInServer.addBanner(type: Int, title: String, image: String, url: String = "") =
    synchronized(db) { db.main.banners += Banner(type, title, image, if (url.isEmpty()) 0 else 2, url) }
