/*
 * Holds one calendar cell's date, its today, week, month and reward flags, and check-in data.
 */
package com.selvovel.nuanxin.components

import java.time.LocalDate

data class CalendarDay(
    val date: LocalDate,
    val isToday: Boolean = false,
    val isCurrentWeek: Boolean = false,
    val isCurrentMonth: Boolean = true,
    val hasReward: Boolean = false,
    val score:Int=0, //签到所得积分
    val isQiandao:Int=0, //是否签到
)
