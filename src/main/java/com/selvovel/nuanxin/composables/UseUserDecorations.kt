/*
 * Loads a user's decorations and merges them over the caller's default chat bubble and avatar
 * frame, giving one bundle for display.
 */
package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.selvovel.nuanxin.api.userDecorations
import com.selvovel.nuanxin.components.Bubble

/**
 * 用户的装饰信息
 */
@Composable
fun useUserDecorations(
    userId: Int,
    avatarFrame: String? = null,
    bubble: Bubble = Bubble("chat_bubble_self_default")
): UserDecorationBundle {
    val data = useAsyncValue(
        key = userId
    ) {
        // A userId of zero or below fails at once and skips the request, so the defaults are kept.
        if (userId > 0) {
            userDecorations(userId)
        } else {
            Result.failure(Exception("user is is 0"))
        }
    }
    // The bundle is rebuilt only when the loaded result changes, not on every recomposition.
    return remember(data.data.value.result) {
        var b = bubble
        var f = avatarFrame
        data.data.value.result?.apply {
            // A bubble value from the server replaces the default and gets white foreground text;
            // missing fields keep the passed-in values.
            qipao_info?.value?.also { b = Bubble(it, fg = Color.White) }
            touxiangkuang_info?.value?.also { f = it }
        }
        UserDecorationBundle(
            bubble = b,
            avatarFrameUrl = f,
        )
    }
}
