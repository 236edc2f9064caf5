/*
 * Wraps a list of system message records held in its data property.
 */
package com.selvovel.nuanxin.api

data class SysMsgRecordResp(
    val data: List<SysMsgRecord>
)
