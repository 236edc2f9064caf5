package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

/** The room of a call the server placed. */
data class CallRoom(
    val tonghua_id: Int = 0,
)

/**
 * Places a call of [type] (1 voice, 2 video) to [toUserId]: the server rings the callee through its
 * IM socket (push 12 / 13) and answers the call's room.
 */
fun startCall(toUserId: Int, type: Int): Result<CallRoom> = Http.v2PostForm(
    "/api/tonghua/start", mapOf("to_user_id" to "$toUserId", "type" to "$type"), CallRoom::class.java
)
