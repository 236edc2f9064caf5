// Part of the stand-in backend (see StandInServer.kt): red packets (红包). The operator sends one
// (sendHongbao), which is pushed to every user online as IM command 17 with the packet under
// extend.hongbao; each user may grab it once through /api/hongbao/qianghongbao while shares remain
// and it has not expired, and the share won is added to the balance (User.score).
package standin

import kotlin.random.Random

internal val hongbaoApi: Map<String, Handler> = mapOf(
    "/api/hongbao/qianghongbao" to Call::grabHongbao,
)

/** A red packet of [total] diamonds in [num] shares: type 1 random shares (拼手气), 2 equal shares. */
class Hongbao(
    val id: Int,
    val total: Int,
    val num: Int,
    val content: String,
    val type: Int,
    val createtime: Long,
    val expireTime: Long,
) {
    /** user id to the share they grabbed */
    val grabbed = linkedMapOf<Int, Int>()

    fun descriptor() = mapOf(
        "id" to id, "user_id" to 0, "total_amount" to total, "amount" to total, "num" to num,
        "received_num" to grabbed.size, "createtime" to createtime, "expire_time" to expireTime,
        "content" to content, "style" to 0, "type" to type,
    )

    /** The next share: the last one takes what is left; a random share leaves at least 1 for each other. */
    fun nextShare(): Int {
        val left = total - grabbed.values.sum()
        val sharesLeft = num - grabbed.size
        if (sharesLeft == 1) return left
        if (type == 2) return total / num
        val most = (left / sharesLeft * 2).coerceAtMost(left - (sharesLeft - 1)).coerceAtLeast(1)
        return Random.nextInt(1, most + 1)
    }
}

class HongbaoState {
    val packets = linkedMapOf<Int, Hongbao>()
    private var lastId = 0

    fun nextId() = ++lastId
}

private const val HONGBAO_LIFETIME = 24 * 3600L

internal fun Call.grabHongbao(): Reply {
    val me = me()
    val packet = int("hongbao_id")?.let { db.hongbao.packets[it] } ?: fail("红包不存在")
    if (me.id in packet.grabbed) fail("您已经领取过这个红包了")
    if (now() > packet.expireTime) fail("红包已过期")
    if (packet.grabbed.size >= packet.num) fail("手慢了，红包已被抢完")
    val share = packet.nextShare()
    packet.grabbed[me.id] = share
    db.moveScore(me, share, "抢红包")
    return ok(mapOf("money" to share))
}

/**
 * The operator sends a red packet of [total] diamonds in [num] shares: it is pushed (IM command 17)
 * to every user online. Returns its id.
 */
fun StandInServer.sendHongbao(total: Int, num: Int, content: String, type: Int = 1): Int {
    val packet = synchronized(db) {
        require(num in 1..total) { "each share needs at least 1 diamond" }
        val time = now()
        Hongbao(db.hongbao.nextId(), total, num, content, type, time, time + HONGBAO_LIFETIME)
            .also { db.hongbao.packets[it.id] = it }
    }
    val online = synchronized(db) { db.users.keys.filter { im.online(it) } }
    online.forEach { push(it, mapOf("type" to "17", "extend" to mapOf("hongbao" to packet.descriptor()))) }
    return packet.id
}
