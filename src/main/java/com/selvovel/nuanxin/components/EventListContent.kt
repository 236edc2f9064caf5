/*
 * Supplies LazyColumn content that adds one full-width RenderItem row for each FamilyEvent in the
 * given list, in list order.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.FamilyEvent

private class EventListContent(private val events: List<FamilyEvent>) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // An empty events list adds no rows.
        lazyColumn.items(events) { event ->
            RenderItem(Modifier.fillMaxWidth(), event)
        }
    }
}
