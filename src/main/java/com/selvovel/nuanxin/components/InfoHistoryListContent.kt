/*
 * Fills a lazy list with one item per info history record. Each item is keyed by record id, has no
 * content type and is drawn by InfoHistoryItemContent.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.MangheInfoRecord

internal class InfoHistoryListContent(private val model: List<MangheInfoRecord>, private val login: com.selvovel.nuanxin.api.LoginInfo?, private val expandedCommentIds: MutableState<Set<Int>>, private val context: android.content.Context, private val commentTarget: MutableState<BlindBoxInfo?>) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
    // A new InfoHistoryItemContent is built on each row call. It holds only references, so every
    // row shares the same expanded-id state and comment-target state.
    p1.items(model.size, InfoHistoryItemKey(InfoHistoryListKey, model), InfoHistoryItemContentType(InfoHistoryNoContentType, model), { index -> InfoHistoryItemContent(model, login, expandedCommentIds, context, commentTarget)(this, index) })
}
}
