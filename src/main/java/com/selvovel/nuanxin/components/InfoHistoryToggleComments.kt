/*
 * Adapts toggleComments to a per-entry callback, applying it to the shared set of expanded comment
 * ids with the tapped blind-box entry.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.BlindBoxInfo

internal class InfoHistoryToggleComments(private val expandedCommentIds: MutableState<Set<Int>>) : (BlindBoxInfo) -> Unit {
    override fun invoke(p1: BlindBoxInfo) {
    toggleComments(expandedCommentIds, p1)
}
}
