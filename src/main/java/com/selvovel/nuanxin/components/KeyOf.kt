/*
 * Turns a per-event key function into an index-based one by looking up the event at that index.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.FamilyFlowEvent

internal class KeyOf(
    private val key: (FamilyFlowEvent) -> Any?,
    private val items: List<FamilyFlowEvent>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
