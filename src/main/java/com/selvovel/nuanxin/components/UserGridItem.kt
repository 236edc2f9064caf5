/*
 * Renders one user card for a lazy grid cell. It looks up the user at the given index and makes
 * the full-width card clickable to report that user. It then hands the display flags, the index
 * and a subscribe callback to V3VideoUserCard.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser

class UserGridItem(
    private val items: List<SocialUser>,
    private val showTopBadge: Boolean,
    private val showPrice: Boolean,
    private val showChatButton: Boolean,
    private val onUserClicked: (SocialUser) -> Unit,
    private val onToggleSubscribe: ((SocialUser) -> Unit)?,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // i must be a valid index into items, or this lookup throws.
        val item = items[i]
        V3VideoUserCard(
            Modifier
                .fillMaxWidth()
                .clickable { onUserClicked(item) },
            item, i, showTopBadge, showPrice, showChatButton, {
                // When no subscribe handler was supplied, the ?. call skips the invoke, so the
                // card's subscribe action does nothing.
                onToggleSubscribe?.invoke(item)
            })
    }
}
