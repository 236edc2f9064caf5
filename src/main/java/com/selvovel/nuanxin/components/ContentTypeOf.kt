/*
 * Turns a per-event content-type function into an index-based one by looking up the event at that
 * index in the captured list.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.FamilyFlowEvent

internal class ContentTypeOf(
    private val contentType: (FamilyFlowEvent) -> Any?,
    private val items: List<FamilyFlowEvent>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
