package com.selvovel.nuanxin.components

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * Queues a sent gift's animation on the chat screen; put() waits while the queue is full.
 */
internal class GiftAnimationLoader(
    private val chatActivity: ChatActivity,
    private val giftImage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatActivity.giftAnimationQueue.put(Uri.parse(giftImage))
    }
}
