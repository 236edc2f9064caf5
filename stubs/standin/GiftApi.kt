// Part of the stand-in backend (see StandInServer.kt): the gift catalogue, sending gifts and giving VIP.
package standin

internal val giftApi: Map<String, Handler> = mapOf(
    "/api/gift/list" to Call::giftList,
    "/api/gift/sendgift" to Call::sendGift,
    "/api/vip/zengsong" to Call::giveVip,
)

/** A gift as the app's api.Gift reads it: money is the price of one piece in diamonds. Ids 1-3 are the chat gifts of ImApi.kt. */
class GiftRow(val id: Int, val name: String, val icon_image: String, val money: Float, val donghua_image: String?)

internal val giftCatalogue = listOf(
    GiftRow(1, "玫瑰", "/uploads/gift-rose.png", 1f, null),
    GiftRow(2, "爱心", "/uploads/gift-heart.png", 10f, "https://gift.example/svga/aixin.svga"),
    GiftRow(3, "钻戒", "/uploads/gift-ring.png", 99f, null),
    GiftRow(4, "跑车", "/uploads/gift-car.png", 1314f, "https://gift.example/svga/paoche.svga"),
)

private fun Call.giftList(): Reply {
    me()
    val page = int("page") ?: 1
    val rows = int("rows") ?: 20
    return ok(mapOf("data" to giftCatalogue.drop((page - 1) * rows).take(rows)))
}

/**
 * Takes price × num from the sender's balance and adds it to the receiver's, answers the gift message
 * (api.ChatMessage, type 4) and pushes it to the receiver's socket.
 */
private fun Call.sendGift(): Reply {
    val me = me()
    val gift = int("gift_id")?.let { id -> giftCatalogue.firstOrNull { it.id == id } } ?: fail("礼物不存在")
    val num = int("num")?.takeIf { it > 0 } ?: 1
    val to = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    if (to.id == me.id) fail("不能给自己送礼物")
    val price = (gift.money * num).toInt()
    db.spendScore(me, price, "赠送${gift.name}x$num")
    db.moveScore(to, price, "收到${gift.name}x$num")
    int("dongtai_id")?.let { db.dynamics.unlockWithGift(me.id, it, to.id) }
    return ok(giftMessage(me, to, gift, num))
}

internal fun Call.giftMessage(from: User, to: User, gift: GiftRow, num: Int): Map<String, Any?> {
    val summary = "[礼物]${gift.name}x$num"
    val message = ImMessage(++db.im.lastId, from.id, to.id, 4, summary, null, null, null, null, now())
    db.im.messages += message
    val code = message.conversationId
    val time = message.time
    val id = message.id
    val content = mapOf(
        "type" to 4, "to_user_id" to to.id, "huihua_bianma" to code,
        "gift_id" to "${gift.id}", "gift_name" to gift.name, "gift_num" to "$num",
        "gift_icon_image" to gift.icon_image, "gift_donghua_image" to gift.donghua_image,
        "new_msg_content" to summary,
    )
    message.gift = content - "type"
    push(message)
    return mapOf(
        "id" to id, "type" to 4, "user_id" to from.id, "to_user_id" to to.id,
        "createtime" to time, "createtime_text" to timeText(time), "new_msg_content" to summary, "content" to content,
    )
}

/** Buys the chosen VIP term for the receiver with the sender's diamonds (10 per yuan). */
private fun Call.giveVip(): Reply {
    val me = me()
    val to = int("to_user_id")?.let { db.users[it] } ?: fail("用户不存在")
    val option = int("viplevelmoneyconfig_id")?.let { id -> vipTerms[id] } ?: fail("请选择会员套餐")
    db.spendScore(me, option.first * DIAMONDS_PER_YUAN, "赠送会员")
    val start = maxOf(now(), db.wallet.vipEnd[to.id] ?: 0L)
    db.wallet.vipEnd[to.id] = start + option.second * 86400L
    to.level = maxOf(to.level, 1)
    to.vip_end_time_text = timeText(db.wallet.vipEnd[to.id]!!, "yyyy-MM-dd")
    val id = db.wallet.nextId()
    return ok(mapOf(
        "id" to "$id", "order_no" to "ZS$id", "yewu_type" to "vip", "user_id" to me.id, "viplevelconfig_id" to 1,
        "viplevelmoneyconfig_id" to str("viplevelmoneyconfig_id"), "day" to option.second, "money" to "${option.first}",
        "createtime" to now(), "pay_time_text" to timeText(now()),
    ), "赠送成功")
}

/** VIP term id to its price in yuan and its days, as /api/vip/vipconfiglist lists them. */
private val vipTerms = mapOf(1 to (30 to 30), 2 to (78 to 90), 3 to (268 to 365))
