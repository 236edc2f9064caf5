/*
 * Reports the private-chat gift requirement; required_gift is nullable and defaults to null.
 */
package com.selvovel.nuanxin.api

data class CheckSiLiaoRequiredData(
    val is_required: Boolean,             // 是否需要送礼才能聊天
    val is_yunxu_siliao: Int,             // 是否开启允许私聊
    val required_gift: CheckSiLiaoRequiredGift? = null
)
