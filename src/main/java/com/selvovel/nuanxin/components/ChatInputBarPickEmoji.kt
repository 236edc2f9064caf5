/*
 * Wraps a pick-emoji callback so that invoking this object just calls onPickEmoji.
 */
package com.selvovel.nuanxin.components

class ChatInputBarPickEmoji(
    private val onPickEmoji: () -> Unit,
) : () -> Unit
{
    override operator fun invoke(): Unit = onPickEmoji()
}
