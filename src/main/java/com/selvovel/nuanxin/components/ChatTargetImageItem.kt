/*
 * Draws one tile of a lazy grid of PersonImage entries. The instance holds the list, and invoking
 * it with a grid index loads that entry's image with Coil into a cropped tile with rounded
 * corners.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.selvovel.nuanxin.api.PersonImage

class ChatTargetImageItem(
    private val items: List<PersonImage>,
)
{
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int)
    {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // An aspect ratio of 1.15 makes each tile wider than it is tall, for example 115 by 100.
        // The light-gray background shows through until the image draws and stays if loading
        // fails.
        AsyncImage(
            model = item.image,
            contentDescription = "",
            modifier = Modifier
                .aspectRatio(1.15f)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.LightGray, RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
        )
    }
}
