/*
 * Holds one system message record with an id, text content and creation time.
 */
package com.selvovel.nuanxin.api

data class SysMsgRecord(
    val id: Int,
    val content: String,
    val createtime: Int
)
