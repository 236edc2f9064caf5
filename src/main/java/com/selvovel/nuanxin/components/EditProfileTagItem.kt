package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class EditProfileTagItem(
    private val items: List<String>,
    private val onRemoveTag: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Index must be within items, otherwise this lookup throws before any chip is drawn.
        val item = items[index]
        // Keep the same remove callback while the handler and tag are unchanged
        val onRemove = remember(onRemoveTag, item) { { onRemoveTag(item) } }
        TagChip(item, onRemove)
    }
}
