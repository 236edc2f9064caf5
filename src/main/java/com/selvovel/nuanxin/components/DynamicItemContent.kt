/*
 * Renders one row of a lazy list of Dynamic records: the list scope calls invoke with an index,
 * and the record at that index goes to V3DynamicCardV2 at full width with 16 dp vertical padding.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.selvovel.nuanxin.api.Dynamic

internal class DynamicItemContent(
    private val items: List<Dynamic>,
    private val imageLoader: ImageLoader,
    private val isMySelf: Boolean,
    private val onDeleteDynamic: (Dynamic) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Captured so onDeleteDynamic receives this row's record; an index outside items throws.
        val item = items[index]
        V3DynamicCardV2(
            Modifier
                .padding(horizontal = 0.dp, vertical = 16.dp)
                .fillMaxWidth(),
            items[index],
            imageLoader,
            isMySelf,
            onDelete = { onDeleteDynamic(item) }
        )
    }
}
