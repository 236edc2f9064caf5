/*
 * Renders one conversation row for a lazy list: invoke looks up the entry by index and passes
 * RenderConversation closures that each forward to the matching callback with that entry.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.Conversation

private class ConversationItemContent(
    private val items: List<Conversation>,
    private val onTapAvatar: (item: Conversation) -> Unit,
    private val onTapConversation: (item: Conversation) -> Unit,
    private val onTopping: ((item: Conversation) -> Unit)?,
    private val onDelete: ((item: Conversation) -> Unit)?,
    private val onInvalidate: ((item: Conversation) -> Unit)?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // Each null optional callback becomes a closure that does nothing, so RenderConversation
        // always gets non-null handlers.
        RenderConversation(
            Modifier.fillMaxWidth(),
            item,
            { onTapAvatar(item) },
            { onTapConversation(item) },
            { onTopping?.invoke(item) },
            { onDelete?.invoke(item) },
            { onInvalidate?.invoke(item) })
    }
}
