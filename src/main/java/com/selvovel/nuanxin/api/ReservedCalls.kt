package com.selvovel.nuanxin.api

import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http

/**
 * One page of the users who booked a call with me (预约通话), newest first.
 */
fun listReservedCalls(page: Int): Result<List<SocialUser>?> =
    Http.v2PostForm(
        "/api/tonghua/yuyuelist",
        mapOf("page" to page.toString(), "rows" to "20"),
        object : TypeToken<List<SocialUser>?>() {},
    )
