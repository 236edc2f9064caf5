// Part of the stand-in backend (see StandInServer.kt): families (公会). A family and its owner (会长)
// are the operator's content, and the owner approves applications in the operator's back office:
// neither is in the app, so tests do both through addFamily and approveFamilyApplication. The
// family pages show the members' recharges (paid recharge orders) and withdrawals (WalletApi.kt).
package standin

import java.time.LocalDate
import java.time.ZoneId

internal val familyApi: Map<String, Handler> = mapOf(
    "/api/gonghui/getisjiaru" to Call::familyOfMine,
    "/api/gonghui/lists" to Call::familyList,
    "/api/gonghui/shenqingjiaru" to Call::applyToFamily,
    "/api/gonghui/gonghuiindex" to Call::familyHome,
    "/api/gonghui/gonghuimoneylists" to Call::familyMoneyFlow,
    "/api/gonghui/gonghuiuserlists" to Call::familyMembers,
)

class FamilyRow(val id: Int, val name: String, val ownerId: Int)

class FamilyState {
    val families = mutableListOf<FamilyRow>()
    /** user id to the id of their family */
    val members = linkedMapOf<Int, Int>()
    /** user id to the family they applied to */
    val applications = linkedMapOf<Int, Int>()
}

private const val FAMILY_PAGE = 10

/** One money move of a member: type 1 a withdrawal, 2 a recharge; money in yuan. */
private class FamilyMove(val user: User, val type: Int, val money: Float, val content: String, val time: Long)

private fun Call.page() = int("page")?.coerceAtLeast(1) ?: 1

private fun <T> List<T>.page(page: Int) = drop((page - 1) * FAMILY_PAGE).take(FAMILY_PAGE)

private fun Db.membersOf(family: FamilyRow) = families.members.filterValues { it == family.id }.keys.mapNotNull { users[it] }

private fun Db.invitedBy(user: User) = users.values.count { it.fid == user.id }

private fun Db.familyJson(family: FamilyRow, viewer: User) = mapOf(
    "gonghui_id" to family.id, "name" to family.name, "icon_image" to "",
    "huizhang_user_id" to family.ownerId, "huizhang_user_name" to (users[family.ownerId]?.nickname ?: ""),
    "is_jiaru" to if (families.members[viewer.id] == family.id) 1 else 0,
    "zhubo_num" to membersOf(family).size,
)

/** The family [me] belongs to, named by gonghui_id; refused to anyone outside it. */
private fun Call.myFamily(): FamilyRow {
    val user = me()
    val family = db.families.families.firstOrNull { it.id == int("gonghui_id") } ?: fail("公会不存在")
    if (db.families.members[user.id] != family.id) fail("您不是该公会成员")
    return family
}

/** The members' moves between start_date and end_date (yyyy-MM-dd, both days included), newest first. */
private fun Call.moves(family: FamilyRow): List<FamilyMove> {
    val zone = ZoneId.systemDefault()
    val from = str("start_date")?.let { LocalDate.parse(it).atStartOfDay(zone).toEpochSecond() } ?: Long.MIN_VALUE
    val to = str("end_date")?.let { LocalDate.parse(it).plusDays(1).atStartOfDay(zone).toEpochSecond() } ?: Long.MAX_VALUE
    val members = db.membersOf(family).associateBy { it.id }
    val recharges = db.wallet.orders.values.filter { it.paid && it.type == "recharg" }.mapNotNull { order ->
        members[order.userId]?.let { FamilyMove(it, 2, order.money.toFloat(), "充值", order.time) }
    }
    val withdrawals = db.wallet.bills.filter { it.memo.startsWith("提现") }.mapNotNull { bill ->
        members[bill.userId]?.let { FamilyMove(it, 1, -bill.score.toFloat() / DIAMONDS_PER_YUAN, bill.memo, bill.time) }
    }
    return (recharges + withdrawals).filter { it.time in from until to }.sortedByDescending { it.time }
}

private fun Call.familyOfMine(): Reply {
    val id = db.families.members[me().id]
    return ok(mapOf("is_jiaru" to if (id != null) 1 else 0, "gonghui_id" to id))
}

private fun Call.familyList(): Reply {
    val user = me()
    return ok(mapOf("data" to db.families.families.page(page()).map { db.familyJson(it, user) }))
}

/** One application at a time, and none from a member of a family. */
private fun Call.applyToFamily(): Reply {
    val user = me()
    val family = db.families.families.firstOrNull { it.id == int("gonghui_id") } ?: fail("公会不存在")
    if (db.families.members.containsKey(user.id)) fail("您已加入公会")
    if (db.families.applications[user.id] == family.id) fail("已申请，请耐心等待审核")
    db.families.applications[user.id] = family.id
    return ok(null, "申请成功")
}

/** The family, its month's totals and one page of its members with what each recharged and withdrew, sorted by sort. */
private fun Call.familyHome(): Reply {
    val family = myFamily()
    val moves = moves(family)
    val rows = db.membersOf(family).map { member ->
        val own = moves.filter { it.user.id == member.id }
        mapOf(
            "user_id" to member.id, "nickname" to member.nickname, "avatar" to (member.avatar ?: ""),
            "yaoqing_num" to db.invitedBy(member),
            "recharge_money" to own.filter { it.type == 2 }.sumOf { it.money.toDouble() },
            "tixian_money" to own.filter { it.type == 1 }.sumOf { it.money.toDouble() },
        )
    }
    val key = when (str("sort")) {
        "recharge_money_up", "recharge_money_down" -> "recharge_money"
        else -> "tixian_money"
    }
    val sorted = rows.sortedBy { it[key] as Double }.let { if (str("sort")?.endsWith("_down") == true) it.reversed() else it }
    return ok(mapOf(
        "gonghui" to db.familyJson(family, me()),
        "recharge_money" to moves.filter { it.type == 2 }.sumOf { it.money.toDouble() },
        "tixian_money" to moves.filter { it.type == 1 }.sumOf { it.money.toDouble() },
        "recharge_num" to moves.filter { it.type == 2 }.map { it.user.id }.distinct().size,
        "tixian_num" to moves.filter { it.type == 1 }.map { it.user.id }.distinct().size,
        "lists" to mapOf("data" to sorted.page(page())),
    ))
}

/** The owner's view of every member's moves, by type and by member when asked. */
private fun Call.familyMoneyFlow(): Reply {
    val family = myFamily()
    if (family.ownerId != me().id) fail("仅会长可查看流水")
    val type = int("type")
    val userId = int("user_id")
    val moves = moves(family).filter { (type == null || it.type == type) && (userId == null || it.user.id == userId) }
    return ok(mapOf(
        "total" to moves.size, "total_money" to moves.sumOf { it.money.toDouble() },
        "lists" to mapOf("data" to moves.page(page()).map {
            mapOf(
                "user_id" to it.user.id, "nickname" to it.user.nickname, "money" to it.money, "content" to it.content,
                "createtime" to timeText(it.time),
            )
        }),
    ))
}

private fun Call.familyMembers(): Reply {
    val family = myFamily()
    return ok(mapOf("data" to db.membersOf(family).page(page()).map {
        mapOf("user_id" to it.id, "nickname" to it.nickname, "avatar" to (it.avatar ?: ""), "yaoqing_num" to db.invitedBy(it))
    }))
}

/** The operator opens a family [name] led by [ownerId], who is its first member; returns its id. */
fun StandInServer.addFamily(name: String, ownerId: Int): Int = synchronized(db) {
    val family = FamilyRow(db.families.families.size + 1, name, ownerId)
    db.families.families += family
    db.families.members[ownerId] = family.id
    family.id
}

/** For tests only, standing in for the owner's approval in the back office: [userId] joins the family applied to. */
fun StandInServer.approveFamilyApplication(userId: Int): Unit = synchronized(db) {
    val familyId = checkNotNull(db.families.applications.remove(userId)) { "no application of $userId" }
    db.families.members[userId] = familyId
}
