package com.selvovel.nuanxin.components

/**
 * What the chat screen shares with its message cards: the id of the voice message playing now
 * (-1 for none).
 */
data class LocalChatState(
    val theCurrentPlayingVoiceMsg: Int = -1,
    val conversationId: String? = null,
)
