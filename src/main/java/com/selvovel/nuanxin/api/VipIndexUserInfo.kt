/*
 * Holds the member-centre user profile mapped from snake_case JSON keys by Gson, and renders the
 * seconds-based VIP end time as a date string.
 */
package com.selvovel.nuanxin.api

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 会员中心用户信息
 */
data class VipIndexUserInfo(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("nickname")
    val nickname: String,
    
    @SerializedName("avatar")
    val avatar: String,
    
    @SerializedName("level")
    val level: Int,
    
    @SerializedName("vip_end_time")
    val vipEndTime: Long,
    
    @SerializedName("expires_in")
    val expiresIn: Long
) {
    /** 格式化会员到期日期（yyyy-MM-dd），未设置时返回 null */
    fun getVipEndTimeFormatted(): String? {
        // Zero or negative counts as unset, so null is returned rather than an epoch-start date.
        return if (vipEndTime > 0) {
            // Built per call, so no formatter instance is shared; the device time zone decides the
            // day.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Seconds times 1000 gives the milliseconds Date expects, e.g. 1700000000 becomes
            // 1700000000000.
            dateFormat.format(Date(vipEndTime * 1000))
        } else {
            null
        }
    }
}
