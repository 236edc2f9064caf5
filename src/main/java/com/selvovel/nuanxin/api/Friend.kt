/*
 * Holds one friend record, where id and is_zaixian are required Ints and the three strings default
 * to null.
 */
package com.selvovel.nuanxin.api

data class Friend(
    val id: Int,
    val avatar: String? = null,
    val nickname: String? = null,
    val suozaidi_city: String? = null,
    val is_zaixian: Int
)
