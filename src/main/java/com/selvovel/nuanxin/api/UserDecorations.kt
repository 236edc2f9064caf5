package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

/**
 * The decorations a user wears, as their profile carries them: the chat bubble (qipao_info, whose
 * value names the bubble) and the avatar frame (touxiangkuang_info, whose value is the frame's
 * image URL). A user without one has null there.
 */
data class UserDecorations(
    val qipao_info: DecorationInfo? = null,
    val touxiangkuang_info: DecorationInfo? = null,
)

data class DecorationInfo(
    val value: String? = null,
)

/** The answer of /api/user/getuserinfobyuserid read for the decorations only: the user under data. */
private data class UserDecorationsResp(
    val data: UserDecorations? = null,
)

/** Fetches the profile of [userId] and keeps its decorations. */
fun userDecorations(userId: Int): Result<UserDecorations> =
    Http.v2PostForm(
        "/api/user/getuserinfobyuserid",
        mapOf("user_id" to userId.toString()),
        UserDecorationsResp::class.java
    ) {
        it.data ?: UserDecorations()
    }
