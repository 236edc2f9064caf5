package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.ChatMessage

/**
 * 加载下一页消息
 */
class LoadMoreAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        // Sets refreshing before the request so the loading indicator shows while the page loads.
        activity.refreshing.run { value = true }

        // Increments before the call, so the next page is requested: page 1 asks for 2.
        activity.page.run { intValue++ }

        activity.opLoadMore.call(activity.page.intValue)
    }
}

/**
 * The request half of loading more chat messages, apart from LoadMoreAction (the tap handler).
 */
class LoadMoreRequest : suspend (Int) -> Result<List<ChatMessage>> {
    override suspend fun invoke(page: Int): Result<List<ChatMessage>> {
        return Result.success(listOf())
    }
}
