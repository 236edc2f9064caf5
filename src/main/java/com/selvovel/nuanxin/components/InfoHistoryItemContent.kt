/*
 * Draws one row of the info history lazy list by looking up the record at the given index. It
 * passes that record to InfoHistoryItem, together with the logged-in user id, the current set of
 * expanded comment ids, and callbacks for toggling comments, opening a user page and choosing a
 * comment target.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.MangheInfoRecord

class InfoHistoryItemContent(private val items: List<MangheInfoRecord>, private val login: com.selvovel.nuanxin.api.LoginInfo?, private val expandedCommentIds: MutableState<Set<Int>>, private val context: android.content.Context, private val commentTarget: MutableState<BlindBoxInfo?>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
        override fun invoke(p1: LazyItemScope, p2: Int) {
            // The index comes from the lazy list, so it stays below items.size.
            val record = items[p2]
            // With no login, the user id falls back to 0. remember keeps the toggle and target
            // callbacks as the same objects across recompositions of this row.
            InfoHistoryItem(record, login?.id ?: 0, expandedCommentIds.value, remember { InfoHistoryToggleComments(expandedCommentIds) }, InfoHistoryOpenUser(context), remember { InfoHistoryCommentTarget(commentTarget) })
        }
}
