package com.selvovel.nuanxin.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A message time (epoch milliseconds) as chats show it: 刚刚 within a minute, N分钟前 within an
 * hour, HH:mm today, 昨天 HH:mm yesterday, MM-dd HH:mm this year, and yyyy-MM-dd before.
 */
fun Long.prettyTimestamp(): String {
    val now = Calendar.getInstance()
    val time = Calendar.getInstance().apply { timeInMillis = this@prettyTimestamp }
    val diff = now.timeInMillis - this
    if (diff in 0 until 60_000L) return "刚刚"
    if (diff in 0 until 3_600_000L) return "${diff / 60_000L}分钟前"
    val yesterday = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
    val pattern = when {
        sameDay(time, now) -> "HH:mm"
        sameDay(time, yesterday) -> "昨天 HH:mm"
        time.get(Calendar.YEAR) == now.get(Calendar.YEAR) -> "MM-dd HH:mm"
        else -> "yyyy-MM-dd"
    }
    return SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))
}

@JvmName("prettyTimestampOf")
fun prettyTimestamp(millis: Long): String = millis.prettyTimestamp()

private fun sameDay(a: Calendar, b: Calendar): Boolean =
    a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
