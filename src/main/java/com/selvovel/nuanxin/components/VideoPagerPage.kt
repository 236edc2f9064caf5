/*
 * Renders one pager page by taking the loaded Dynamic at that page index and handing it, with the
 * pager state and tap callbacks, to RenderVideoDynamic.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

@Composable
internal fun PagerScope.VideoPagerPage(
    page: Int,
    loader: V2AsyncListLoader<Dynamic>,
    pagerState: PagerState,
    onTapUserAvatar: (Dynamic) -> Unit,
    onToggleLike: (Dynamic) -> Unit,
    onFlirt: (Dynamic) -> Unit,
    onVideoCall: (Dynamic) -> Unit
) {
    val data = loader.data.value
    val list = data.result
    // Requires the loader to hold a result list with more than page items; a null list or page 5
    // of a 5-item list throws.
    val video = list!![page]
    // The modifier is left at its default value
    RenderVideoDynamic(
        dynamic = video,
        index = page,
        pagerState = pagerState,
        onTapUserAvatar = onTapUserAvatar,
        onToggleLike = onToggleLike,
        onFlirt = onFlirt,
        onVideoCall = onVideoCall
    )
}
