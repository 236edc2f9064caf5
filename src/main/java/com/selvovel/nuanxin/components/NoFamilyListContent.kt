/*
 * Builds LazyColumn content with a banner image header followed by one row per family from the
 * paged loader. Banner and loader results are read from their state values when the list content
 * is built. Each family row's callback starts the join-application operation with that family's
 * gonghui_id.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.Family
import com.selvovel.nuanxin.composables.AsyncValue
import com.selvovel.nuanxin.composables.V2AsyncListLoader

private class NoFamilyListContent(
    private val loader: V2AsyncListLoader<Family>,
    private val banner: AsyncValue<List<BannerItem>>,
    private val opApplyJoinFamily: AsyncOperation<Int, Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            val value = banner.data.value.result
            // Only the first banner is shown, and a null or empty result leaves the header item
            // blank.
            if (!value.isNullOrEmpty()) {
                AsyncImage(
                    model = value.first().image_url_text,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2.7084649f),
                )
            }
        }
        // A null loader result is treated as an empty list, so no family rows appear.
        val result = loader.data.value.result ?: listOf()
        lazyColumn.items(result) { family ->
            RenderFamily(Modifier.fillMaxWidth(), family) {
                opApplyJoinFamily.call(family.gonghui_id)
            }
        }
    }
}
