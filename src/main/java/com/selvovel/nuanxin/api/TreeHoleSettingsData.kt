/*
 * Carries is_yunxu, required_gift_id and a gift list, each defaulting to zero or an empty list.
 */
package com.selvovel.nuanxin.api

data class TreeHoleSettingsData(val is_yunxu:Int=0, val required_gift_id:Int=0, val gift_list: List<TreeHoleGiftItem> = emptyList())
