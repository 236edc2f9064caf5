/*
 * Draws the event at a given list index at full width through RenderItem, ignoring the
 * LazyItemScope argument.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.selvovel.nuanxin.api.FamilyFlowEvent

internal class EventItemContent(
    private val items: List<FamilyFlowEvent>): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, which holds when the count given to the lazy list is
        // items.size, as EventItems does.
        val event = items[index]
        RenderItem(modifier = Modifier.fillMaxWidth(), event = event)
    }
}
