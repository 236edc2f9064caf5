/*
 * Gson fills the single string field from the JSON key manghe_wanfa.
 */
package com.selvovel.nuanxin.api

data class MangheWanfaResp(
    val manghe_wanfa: String
)
