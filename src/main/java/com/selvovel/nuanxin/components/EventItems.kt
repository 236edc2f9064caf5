/*
 * Adds one lazy-list row per event, taking content types from ContentTypeOf with NullContentType
 * and drawing each row with EventItemContent.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListScope

import com.selvovel.nuanxin.api.FamilyFlowEvent

internal class EventItems(
    private val events: List<FamilyFlowEvent>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = events.size,
            key = null,
            contentType = ContentTypeOf(NullContentType, events),
            itemContent = { index -> EventItemContent(events)(this, index) }
        )
    }
}
