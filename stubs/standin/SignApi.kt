// Part of the stand-in backend (see StandInServer.kt): the daily sign-in. Each user signs once a day
// and gets that day's reward in diamonds, which grows with the days signed in a row.
package standin

import java.time.LocalDate
import java.time.YearMonth

internal val signApi: Map<String, Handler> = mapOf(
    "/api/qiandao/index" to Call::signIndex,
    "/api/qiandao/qiandao" to Call::signToday,
    "/api/qiandao/guize" to Call::signRules,
    "/api/qiandao/tanchuang" to Call::signPopup,
)

class SignBook {
    /** user id to the days signed and the reward each gave */
    val days = hashMapOf<Int, MutableMap<LocalDate, Int>>()

    fun of(user: User): MutableMap<LocalDate, Int> = days.getOrPut(user.id) { sortedMapOf() }
}

/** The reward of the n-th day in a row: 5, 10, ... 35, then 35 a day. */
private fun reward(dayInRow: Int) = 5 * dayInRow.coerceIn(1, 7)

/** Days signed in a row up to [day] (0 when [day] is not signed). */
private fun Map<LocalDate, Int>.streakTo(day: LocalDate): Int {
    var n = 0
    while (containsKey(day.minusDays(n.toLong()))) n++
    return n
}

/** The streak as it stands today: counting from today when signed, else from yesterday. */
private fun Map<LocalDate, Int>.currentStreak(today: LocalDate = LocalDate.now()) =
    if (containsKey(today)) streakTo(today) else streakTo(today.minusDays(1))

/** The month's calendar (month yyyy-MM, this month by default): past days as signed, coming ones with the reward they would give. */
private fun Call.signIndex(): Reply {
    val signed = db.signs.of(me())
    val month = str("month")?.let { runCatching { YearMonth.parse(it) }.getOrNull() } ?: YearMonth.now()
    val today = LocalDate.now()
    val streak = signed.currentStreak(today)
    val days = (1..month.lengthOfMonth()).map { d ->
        val date = month.atDay(d)
        val ahead = date.toEpochDay() - today.toEpochDay()
        val score = signed[date] ?: if (ahead < 0) 0 else reward(streak + ahead.toInt() + if (signed.containsKey(today)) 0 else 1)
        mapOf("qiandao_date" to date.toString(), "score" to score, "is_qiandao" to if (signed.containsKey(date)) 1 else 0)
    }
    return ok(mapOf("total_qiandao_score" to signed.values.sum(), "lianxu_num" to streak, "qiandao_list" to days))
}

/** Signs today (a date, if sent, must be today); a second sign the same day is refused. */
private fun Call.signToday(): Reply {
    val user = me()
    val today = LocalDate.now()
    str("date")?.let { if (runCatching { LocalDate.parse(it) }.getOrNull() != today) fail("只能签到今天") }
    val signed = db.signs.of(user)
    if (signed.containsKey(today)) fail("今天已经签到过了")
    val score = reward(signed.streakTo(today.minusDays(1)) + 1)
    signed[today] = score
    db.moveScore(user, score, "每日签到")
    return ok(null, "签到成功，获得${score}金钻")
}

private fun Call.signRules() = ok(mapOf(
    "qiandao_guize_config" to "<p>1. 每天可签到一次，签到即得金钻奖励。</p>" +
        "<p>2. 连续签到第1天得5金钻，之后每天多得5金钻，第7天起每天35金钻。</p>" +
        "<p>3. 中断一天后连续天数从1重新计算。</p>",
).also { me() })

/** The home-tab popup: shown (is_show 1) while today is not signed, with today's reward and the streak so far. */
private fun Call.signPopup(): Reply {
    val signed = db.signs.of(me())
    val today = LocalDate.now()
    val streak = signed.streakTo(today.minusDays(1))
    return ok(mapOf(
        "is_show" to if (signed.containsKey(today)) 0 else 1,
        "qiandao_arr" to mapOf("score" to reward(streak + 1), "lianxu_num" to streak),
    ))
}
