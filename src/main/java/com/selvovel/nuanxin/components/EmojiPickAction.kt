package com.selvovel.nuanxin.components

/**
 * Tap on one cell of the emoji panel: hands that cell's emoji to the panel's callback.
 */
internal class EmojiPickAction(
    private val onEmojiPicked: (String) -> Unit,
    private val emoji: String,
) : () -> Unit {
    override fun invoke() {
        onEmojiPicked(emoji)
    }
}
