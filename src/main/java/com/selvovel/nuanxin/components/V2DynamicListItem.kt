/*
 * Adapts a list of Dynamic entries into a per-index renderer for a lazy list. invoke looks up the
 * entry at the given index and wraps its body in a TouchableOpacity whose tap opens that entry's
 * detail. It passes the image loader, both button flags and every callback to
 * V2DynamicListItemBody unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import coil.ImageLoader
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic

private class V2DynamicListItem(
    val items: List<Dynamic>,
    val onViewDetail: (Dynamic) -> Unit,
    val imageLoader: ImageLoader,
    val showFlirtButton: Boolean,
    val showDeleteButton: Boolean,
    val onTapMedia: (Dynamic, Int) -> Unit,
    val onFlirt: (Dynamic) -> Unit,
    val onDelete: (Dynamic) -> Unit,
    val toggleLikeDynamic: (Dynamic) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items. An out-of-range index throws
        // IndexOutOfBoundsException.
        val dynamic = items[index]
        TouchableOpacity(
            onClick = { onViewDetail(dynamic) }
        ) {
            V2DynamicListItemBody(
                dynamic = dynamic,
                imageLoader = imageLoader,
                showFlirtButton = showFlirtButton,
                showDeleteButton = showDeleteButton,
                onTapMedia = onTapMedia,
                onFlirt = onFlirt,
                onDelete = onDelete,
                onViewDetail = onViewDetail,
                toggleLikeDynamic = toggleLikeDynamic
            )
        }
    }
}
