/*
 * Fills a lazy list with one row per published record, drawn for the current user.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListScope
import com.selvovel.nuanxin.api.MangheFaRecord

internal class MyPublishedInfoHistoryListContent(
    private val model: List<MangheFaRecord>,
    private val currentUserId: Int
) :
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Rows are keyed by MyPublishedKey, so any two records with an equal key make the list
        // throw.
        lazyColumn.items(model.size, key = ({ MyPublishedKey(model[it]) })) {
            MyPublishedInfoHistoryItem(record = model[it], currentUserId = currentUserId)
        }
    }
}
