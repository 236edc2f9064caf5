// Part of the stand-in backend (see StandInServer.kt): the leaderboards (1 男神榜, 2 女神榜), where a
// user buys a place for a time with diamonds from the balance.
package standin

import kotlin.math.roundToInt

internal val rankApi: Map<String, Handler> = mapOf(
    "/api/paihangbang/list" to Call::boardList,
    "/api/paihangbang/shangbangprice" to Call::boardPrices,
    "/api/paihangbang/shangbang" to Call::getOnBoard,
)

/** [userId] is on board [type] from [start] to [end] (seconds). */
class BoardPlace(val type: Int, val userId: Int, val start: Long, var end: Long)

/** A place on board [type] for [minutes]; ids are type * 10 + n, as shangbang sends only the id. */
class BoardOffer(val type: Int, val config_id: Int, val name: String, val duration: Int, val price: Int)

private val boardNames = mapOf(1 to "男神榜", 2 to "女神榜")

private val boardOffers = boardNames.keys.flatMap { type ->
    listOf(Triple("1小时", 60, 100), Triple("1天", 1440, 1000), Triple("7天", 10080, 5000)).mapIndexed { i, (name, minutes, price) ->
        BoardOffer(type, type * 10 + i + 1, name, minutes, price)
    }
}

private fun Call.boardType(): Int = int("type")?.takeIf { it in boardNames } ?: fail("榜单不存在")

private fun Db.placeOf(type: Int, userId: Int) = board.firstOrNull { it.type == type && it.userId == userId && it.end > now() }

/** The users on the board now, the latest to get on first. */
private fun Call.boardList(): Reply {
    me()
    val type = boardType()
    val places = db.board.filter { it.type == type && it.end > now() }.asReversed()
    val items = places.mapNotNull { place -> db.users[place.userId]?.let { place to it } }.mapIndexed { i, (place, user) ->
        mapOf(
            "rank" to i + 1, "user_id" to user.id, "nickname" to user.nickname, "avatar" to user.avatar,
            "shangbang_time_text" to "${timeText(place.start, "MM-dd HH:mm")}上榜", "suozaidi_city" to user.suozaidi_city,
        )
    }
    return ok(mapOf("total" to items.size, "data" to items))
}

private fun minutesLeft(place: BoardPlace) = ((place.end - now()) / 60).toInt()

private fun Call.boardPrices(): Reply {
    val user = me()
    val type = boardType()
    val place = db.placeOf(type, user.id)
    return ok(mapOf(
        "type" to type, "type_text" to boardNames[type],
        "config_list" to boardOffers.filter { it.type == type }.map {
            mapOf(
                "config_id" to it.config_id, "name" to it.name, "duration" to it.duration, "duration_text" to it.name,
                "price" to it.price, "price_text" to "${it.price}钻石",
            )
        },
        "is_on_bang" to if (place != null) 1 else 0,
        "bang_info" to place?.let {
            mapOf(
                "start_time" to it.start, "end_time" to it.end, "start_time_text" to timeText(it.start),
                "end_time_text" to timeText(it.end), "remaining_minutes" to minutesLeft(it),
            )
        },
        "user_score" to user.score.roundToInt(),
    ))
}

/** Pays the offer from the balance (refused when short) and puts the user on its board, or lengthens their place. */
private fun Call.getOnBoard(): Reply {
    val user = me()
    val offer = boardOffers.firstOrNull { it.config_id == int("config_id") } ?: fail("请选择上榜套餐")
    db.spendScore(user, offer.price, "${boardNames[offer.type]}上榜${offer.name}", "钻石不足，请先充值")
    val place = db.placeOf(offer.type, user.id)
        ?: BoardPlace(offer.type, user.id, now(), now()).also { db.board += it }
    place.end += offer.duration * 60L
    return ok(mapOf(
        "end_time" to place.end, "end_time_text" to timeText(place.end), "duration" to offer.duration,
        "remaining_minutes" to minutesLeft(place),
    ), "上榜成功")
}
