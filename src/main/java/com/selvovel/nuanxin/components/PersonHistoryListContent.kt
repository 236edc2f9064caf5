/*
 * Fills a lazy list with one row per person record; tapping a user opens that user's main page
 * through the stored context.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import com.selvovel.nuanxin.api.ManghePersonRecord

internal class PersonHistoryListContent(private val model: List<ManghePersonRecord>, private val context: Context):
    Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // No key is given, so rows are tracked by position.
        lazyColumn.items(model.size) {
            // Inside onTapUser, it is the callback's own argument, not the row index.
            PersonHistoryItem(
                record = model[it],
                onTapUser = {

                    UserMainPageActivity.forward(
                        context,
                        it.id,
                    )
                }
            )
        }
    }
}
