/*
 * Shows the banner carousel through TheBanner and sends a tap on an item to bannerClick together
 * with the current context.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.api.BannerItem

/**
 * The banner row above a dynamic list; a tap opens the banner's target.
 */
@Composable
fun Banners(
    modifier: Modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 16.dp)
        .fillMaxWidth()
        .aspectRatio(2.5597014f),
    items: List<BannerItem>,
    coilLoader: ImageLoader? = null,
) {
    // The context is read here during composition because the click callback runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    TheBanner(modifier = modifier, items = items, onItemClick = { bannerClick(context, it) })
}
