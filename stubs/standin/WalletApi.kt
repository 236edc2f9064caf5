// Part of the stand-in backend (see StandInServer.kt): the balance (User.score, in diamonds) and its
// bills, recharge and VIP orders, the cashier's pay methods, and withdrawals to the user's accounts.
// Payment is billing we can't have: an order stays unpaid until a test's own call (payOrder) pays it.
package standin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

internal val walletApi: Map<String, Handler> = mapOf(
    "/api/recharg/index" to Call::rechargeIndex,
    "/api/recharg/list" to Call::rechargeList,
    "/api/recharg/submit" to Call::rechargeSubmit,
    "/api/tixian/tixianlist" to Call::withdrawList,
    "/api/tixian/tixianzhanghulist" to Call::withdrawAccounts,
    "/api/tixian/addtixianzhanghu" to Call::addWithdrawAccount,
    "/api/tixian/deltixianzhanghu" to Call::deleteWithdrawAccount,
    "/api/tixian/shenqingtixian" to Call::withdraw,
    "/api/user/userscorelist" to Call::scoreList,
    "/api/vip/index" to Call::vipIndex,
    "/api/vip/vipconfiglist" to Call::vipConfigList,
    "/api/vip/submit" to Call::vipSubmit,
    "/api/vip/shezhi" to Call::vipSettings,
    "/api/pay/getpayway" to Call::payWays,
    "/api/pay/pay" to Call::pay,
    "/api/pay/hemapay" to Call::hemaPay,
)

/** Diamonds per yuan: the balance shown as withdrawable money is score / this. */
const val DIAMONDS_PER_YUAN = 10

class Bill(val id: Int, val userId: Int, val score: Int, val memo: String, val before: Int, val after: Int, val time: Long)

class Order(
    val orderNo: String,
    val userId: Int,
    /** "recharg" or "vip", as sent back in yewu_type */
    val type: String,
    val configId: Int,
    val money: String,
    val time: Long,
) {
    var paid = false
}

class WithdrawAccountRow(
    val id: Int,
    @Transient val userId: Int,
    val type: Int,
    val yinhang_name: String?,
    val yinhang_zhanghao: String,
    val yinhang_zhanghu_name: String,
)

class Wallet {
    val bills = mutableListOf<Bill>()
    val orders = linkedMapOf<String, Order>()
    val accounts = mutableListOf<WithdrawAccountRow>()
    /** user id to the end of their VIP term, in seconds */
    val vipEnd = hashMapOf<Int, Long>()
    private var lastId = 0

    fun nextId() = ++lastId
}

class RechargeOption(val id: Int, val money: String, val score: Int, val zengsong_score: Int)

class WithdrawOption(val id: Int, val money: String, val xiaohao_money: Int, val dakuan_money: String)

class VipOption(val id: Int, val title: String, val money: String, val day: Int, val zengsong_score: Int)

private val rechargeOptions = listOf(
    RechargeOption(1, "6", 60, 0),
    RechargeOption(2, "30", 300, 10),
    RechargeOption(3, "68", 680, 30),
    RechargeOption(4, "128", 1280, 80),
    RechargeOption(5, "328", 3280, 300),
    RechargeOption(6, "648", 6480, 800),
)

/** A withdrawal spends money * DIAMONDS_PER_YUAN diamonds and pays out 95% of money. */
private val withdrawOptions = listOf(10, 50, 100, 200).mapIndexed { i, yuan ->
    WithdrawOption(i + 1, "$yuan", yuan * DIAMONDS_PER_YUAN, "%.2f".format(Locale.US, yuan * 0.95))
}

private const val VIP_LEVEL = 1
private val vipOptions = listOf(
    VipOption(1, "1个月", "30", 30, 0),
    VipOption(2, "3个月", "78", 90, 100),
    VipOption(3, "12个月", "268", 365, 500),
)

internal fun now() = System.currentTimeMillis() / 1000

internal fun timeText(seconds: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
    SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))

/** Moves [user]'s balance by [delta] diamonds and lists the move in their bills. */
internal fun Db.moveScore(user: User, delta: Int, memo: String) {
    val before = user.score.roundToInt()
    user.score += delta
    wallet.bills += Bill(wallet.nextId(), user.id, delta, memo, before, user.score.roundToInt(), now())
}

/** Spends [price] diamonds of [user]'s balance, or refuses when the balance is short. */
internal fun Db.spendScore(user: User, price: Int, memo: String, refusal: String = "余额不足，请先充值") {
    if (user.score < price) fail(refusal)
    moveScore(user, -price, memo)
}

private fun User.walletInfo() = mapOf(
    "id" to id, "nickname" to nickname, "avatar" to (avatar ?: ""),
    "score" to "${score.roundToInt()}",
    "money" to "%.2f".format(Locale.US, score / DIAMONDS_PER_YUAN),
)

private fun Call.rechargeIndex() = ok(mapOf("user_info" to me().walletInfo()))

/** The options; the first one is the first-recharge offer until the user has paid a recharge. */
private fun Call.rechargeList(): Reply {
    val user = me()
    val recharged = db.wallet.orders.values.any { it.userId == user.id && it.type == "recharg" && it.paid }
    return ok(rechargeOptions.mapIndexed { i, o ->
        mapOf(
            "id" to o.id, "money" to o.money, "score" to "${o.score}", "zengsong_score" to "${o.zengsong_score}",
            "weigh" to rechargeOptions.size - i, "is_shouchong_switch" to if (i == 0 && !recharged) 1 else 0,
        )
    })
}

private fun Call.newOrder(type: String, configId: Int, money: String): Order {
    val time = now()
    val order = Order("${type.uppercase()}${time}${db.wallet.nextId()}", me().id, type, configId, money, time)
    db.wallet.orders[order.orderNo] = order
    return order
}

private fun Call.rechargeSubmit(): Reply {
    val option = rechargeOptions.firstOrNull { it.id == int("rechargconfig_id") } ?: fail("请选择充值金额")
    val order = newOrder("recharg", option.id, option.money)
    return ok(mapOf(
        "order_no" to order.orderNo, "rechargconfig_id" to option.id, "money" to option.money,
        "id" to "${db.wallet.orders.size}", "createtime" to order.time,
    ), "下单成功")
}

private fun Call.withdrawList() = ok(withdrawOptions.also { me() })

private fun Call.withdrawAccounts(): Reply {
    val user = me()
    val type = int("type")
    return ok(db.wallet.accounts.filter { it.userId == user.id && (type == null || it.type == type) })
}

/** Type 1 bank card needs the bank, the card number and the holder; 2 Alipay and 3 WeChat the account and the holder. */
private fun Call.addWithdrawAccount(): Reply {
    val user = me()
    val type = int("type")?.takeIf { it in 1..3 } ?: fail("请选择账户类型")
    val bank = if (type == 1) need("yinhang_name", "请输入开户银行") else null
    val number = need("yinhang_zhanghao", if (type == 1) "请输入银行卡号" else "请输入账号")
    if (type == 1 && !number.matches(Regex("\\d{12,19}"))) fail("银行卡号不正确")
    val holder = need("yinhang_zhanghu_name", "请输入真实姓名")
    if (db.wallet.accounts.any { it.userId == user.id && it.type == type && it.yinhang_zhanghao == number }) fail("该账户已添加")
    db.wallet.accounts += WithdrawAccountRow(db.wallet.nextId(), user.id, type, bank, number, holder)
    return ok(null, "添加成功")
}

private fun Call.deleteWithdrawAccount(): Reply {
    val user = me()
    val id = int("tixianzhanghu_id")
    if (!db.wallet.accounts.removeIf { it.id == id && it.userId == user.id }) fail("账户不存在")
    return ok(null, "删除成功")
}

private fun Call.withdraw(): Reply {
    val user = me()
    val id = int("tixianzhanghu_id")
    val account = db.wallet.accounts.firstOrNull { it.id == id && it.userId == user.id } ?: fail("请选择提现账户")
    val option = withdrawOptions.firstOrNull { it.id == int("tixianconfig_id") } ?: fail("请选择提现金额")
    db.spendScore(user, option.xiaohao_money, "提现到${listOf("银行卡", "支付宝", "微信")[account.type - 1]}", "余额不足，无法提现")
    return ok(null, "提现申请已提交")
}

/** The user's bills, newest first, [rows] a page. */
private fun Call.scoreList(): Reply {
    val user = me()
    val rows = int("rows")?.coerceIn(1, 100) ?: 15
    val page = int("page")?.coerceAtLeast(1) ?: 1
    val bills = db.wallet.bills.filter { it.userId == user.id }.asReversed()
    return ok(mapOf(
        "total" to bills.size, "per_page" to "$rows", "current_page" to page,
        "last_page" to maxOf(1, (bills.size + rows - 1) / rows),
        "data" to bills.drop((page - 1) * rows).take(rows).map {
            mapOf(
                "id" to it.id, "score" to it.score, "memo" to it.memo, "createtime_text" to timeText(it.time),
                "yue_text" to "余额${it.after}", "before" to it.before, "after" to it.after, "type" to 0,
            )
        },
    ))
}

private fun Db.vipEndOf(user: User): Long = wallet.vipEnd[user.id]?.takeIf { it > now() } ?: 0L

private fun Call.vipIndex(): Reply {
    val user = me()
    val end = db.vipEndOf(user)
    val left = if (end > 0) end - now() else 0L
    return ok(mapOf(
        "user_info" to mapOf(
            "id" to user.id, "nickname" to user.nickname, "avatar" to (user.avatar ?: ""),
            "level" to if (end > 0) user.level else 0, "vip_end_time" to end, "expires_in" to left,
        ),
        "expiretime" to end, "expires_in" to left,
    ))
}

private fun Call.vipConfigList() = ok(listOf(mapOf(
    "viplevelconfig_id" to VIP_LEVEL, "name" to "VIP", "icon_image" to "", "weigh" to VIP_LEVEL,
    "recharge_bili" to 100, "day_mianfei_tiaoshu" to 20,
    "viplevelmoneyconfig_info" to vipOptions.mapIndexed { i, o ->
        mapOf(
            "viplevelmoneyconfig_id" to o.id, "viplevelconfig_id" to VIP_LEVEL, "money" to o.money,
            "title" to o.title, "zengsong_score" to o.zengsong_score, "day" to o.day, "weigh" to vipOptions.size - i,
        )
    },
)).also { me() })

private fun Call.vipSubmit(): Reply {
    val user = me()
    val option = vipOptions.firstOrNull { it.id == int("viplevelmoneyconfig_id") } ?: fail("请选择会员套餐")
    val order = newOrder("vip", option.id, option.money)
    return ok(mapOf(
        "viplevelmoneyconfig_id" to "${option.id}", "order_no" to order.orderNo, "yewu_type" to "vip",
        "user_id" to user.id, "viplevelconfig_id" to VIP_LEVEL, "day" to option.day, "money" to option.money,
        "createtime" to order.time, "id" to "${db.wallet.orders.size}", "pay_time_text" to "",
    ), "下单成功")
}

private val vipSwitches = listOf(
    "vip_jiedan_num_kaiguan", "vip_liwuqiang_kaiguan", "vip_paimingbang_kaiguan",
    "vip_shouhubang_kaiguan", "vip_huoyuedu_kaiguan", "vip_yincangchongzhi_kaiguan",
)

/** The VIP privacy switches, kept in the user's userziduan; only a VIP may change them. */
private fun Call.vipSettings(): Reply {
    val user = me()
    if (db.vipEndOf(user) == 0L) fail("开通会员后才能设置")
    for (key in vipSwitches) {
        val value = str(key)?.takeIf { it == "0" || it == "1" } ?: continue
        user.userziduan.removeAll { it.key == key }
        user.userziduan += UserField(key, value)
    }
    return ok(null, "设置成功")
}

/** The methods the cashier offers: Alipay and the WeChat app. */
private fun Call.payWays() = ok(mapOf(
    "aliapp" to 1, "wxapp" to 1, "wxmini" to 1, "hema_wxmini" to 1, "juheyizhifu_ali" to 1, "juheyizhifu_wx" to 0,
).also { me() })

private fun Call.unpaidOrder(): Order {
    val user = me()
    val order = db.wallet.orders[str("order_no")]?.takeIf { it.userId == user.id } ?: fail("订单不存在")
    if (str("yewu_type") != order.type) fail("订单类型不符")
    if (order.paid) fail("订单已支付")
    return order
}

/** The bill the pay method's SDK takes; no payment happens here. */
private fun Call.pay(): Reply {
    val order = unpaidOrder()
    return when (str("pay_way")) {
        "aliapp" -> ok("app_id=standin&method=alipay.trade.app.pay&out_trade_no=${order.orderNo}&total_amount=${order.money}")
        "wxapp" -> ok(mapOf(
            "appid" to "wxstandin", "partnerid" to "standin", "prepayid" to "wx${order.orderNo}",
            "package" to "Sign=WXPay", "noncestr" to order.orderNo.reversed(), "timestamp" to "${now()}", "sign" to "",
        ))
        "wxmini" -> ok(mapOf("yuanshi_id" to "gh_standin", "path" to "pages/pay/index?order_no=${order.orderNo}"))
        "juheyizhifu_ali" -> ok(mapOf(
            "code" to 1, "trade_no" to order.orderNo, "pay_type" to "alipay",
            "pay_info" to "https://juhe.example/pay?order_no=${order.orderNo}", "timestamp" to "${now()}", "sign_type" to "MD5",
        ))
        else -> fail("该支付方式暂不可用")
    }
}

private fun Call.hemaPay(): Reply {
    val order = unpaidOrder()
    return ok(mapOf("cashier_url" to "https://hema.example/cashier?order_no=${order.orderNo}"))
}

/** The last order [userId] made, paid or not. */
fun StandInServer.lastOrderNo(userId: Int): String? = synchronized(db) {
    db.wallet.orders.values.lastOrNull { it.userId == userId }?.orderNo
}

/**
 * For tests only, standing in for the payment provider's notice: pays [orderNo]. A recharge adds
 * its diamonds (and bonus) to the balance; a VIP order makes the user VIP for its days longer.
 */
fun StandInServer.payOrder(orderNo: String): Unit = synchronized(db) {
    val order = checkNotNull(db.wallet.orders[orderNo]) { "no order $orderNo" }
    check(!order.paid) { "order $orderNo already paid" }
    order.paid = true
    val user = checkNotNull(db.users[order.userId])
    if (order.type == "recharg") {
        val option = rechargeOptions.first { it.id == order.configId }
        db.moveScore(user, option.score + option.zengsong_score, "充值")
    } else {
        val option = vipOptions.first { it.id == order.configId }
        val end = maxOf(db.vipEndOf(user), now()) + option.day * 86400L
        db.wallet.vipEnd[user.id] = end
        user.level = VIP_LEVEL
        user.vip_end_time_text = timeText(end, "yyyy-MM-dd")
        if (option.zengsong_score > 0) db.moveScore(user, option.zengsong_score, "开通会员赠送")
    }
}
