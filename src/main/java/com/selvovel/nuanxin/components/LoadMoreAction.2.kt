package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

/**
 * The request half of loading more chat messages, apart from LoadMoreAction (the tap handler).
 */
class LoadMoreRequest : suspend (Int) -> Result<List<ChatMessage>> {
    override suspend fun invoke(page: Int): Result<List<ChatMessage>> {
        return Result.success(listOf())
    }
}
