/*
 * Runs an optional callback on tap; a null callback makes taps do nothing.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.geometry.Offset

private class ConversationTapHandler(
    private val onTap: (() -> Unit)?
) {
    operator fun invoke(offset: Offset) {
        onTap?.invoke()
    }
}
