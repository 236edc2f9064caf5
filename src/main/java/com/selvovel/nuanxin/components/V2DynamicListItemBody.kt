/*
 * Wraps DynamicCard for one list row. The card's parameterless callbacks are turned into callbacks
 * that carry this dynamic. The tapped media URL becomes its position in the media list.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.selvovel.nuanxin.api.Dynamic

/**
 * One row of the v2 dynamic list: the dynamic's card, whose media taps report the tapped index.
 */
@Composable
internal fun V2DynamicListItemBody(
    dynamic: Dynamic,
    imageLoader: ImageLoader,
    showFlirtButton: Boolean,
    showDeleteButton: Boolean,
    onTapMedia: (Dynamic, Int) -> Unit,
    onFlirt: (Dynamic) -> Unit,
    onDelete: (Dynamic) -> Unit,
    onViewDetail: (Dynamic) -> Unit,
    toggleLikeDynamic: (Dynamic) -> Unit,
) {
    // The index comes from indexOf, so a repeated URL reports its first position and a URL not in
    // items reports -1. Both the comment request and the like toggle report only the dynamic. A
    // comment request opens the detail view.
    DynamicCard(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        model = dynamic,
        imageLoader = imageLoader,
        showFlirtButton = showFlirtButton,
        showDeleteButton = showDeleteButton,
        onFlirt = { onFlirt(dynamic) },
        onDelete = { onDelete(dynamic) },
        onTapMedia = { url, items -> onTapMedia(dynamic, items.indexOf(url)) },
        onRequestCreateComment = { onViewDetail(dynamic) },
        onRequestToggleLike = { toggleLikeDynamic(dynamic) },
    )
}
