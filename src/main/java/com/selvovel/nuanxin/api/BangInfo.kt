/*
 * Holds a time window's start and end values, their text forms and the remaining minutes.
 */
package com.selvovel.nuanxin.api

data class BangInfo(
    val start_time: Int = 0,
    val end_time: Int = 0,
    val start_time_text: String? = null,
    val end_time_text: String? = null,
    val remaining_minutes: Int = 0
)
