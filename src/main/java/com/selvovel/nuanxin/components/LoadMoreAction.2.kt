package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

class LoadMoreAction : suspend (Int) -> Result<List<ChatMessage>> {
    override suspend fun invoke(page: Int): Result<List<ChatMessage>> {
        return Result.success(listOf())
    }
}
