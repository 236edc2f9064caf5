package com.selvovel.nuanxin.composables

import com.selvovel.nuanxin.components.Bubble

/**
 * A user's chat decorations: the message bubble and the avatar frame (null: no frame).
 */
data class UserDecorationBundle(
    val bubble: Bubble = Bubble("chat_bubble_self_default"),
    val avatarFrameUrl: String? = null,
)
