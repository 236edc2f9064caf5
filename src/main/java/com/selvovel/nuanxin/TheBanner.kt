/*
 * A rounded banner of remote images that turns by itself and shows page dots. One pager state
 * drives both the pager and the dots. A LaunchedEffect keyed on the item count scrolls that state,
 * so the dots follow automatic turns and user swipes alike.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.api.BannerItem
import kotlinx.coroutines.delay

/**
 * The banner images, one page at a time, turning every 3 seconds when there are several, with dots
 * for the pages. A tap passes the banner shown to onItemClick.
 */
@Composable
fun TheBanner(
    modifier: Modifier = Modifier.fillMaxWidth().aspectRatio(2.56f),
    items: List<BannerItem>,
    onItemClick: (BannerItem) -> Unit = {},
) {
    // The page count is read through a lambda, so a new list size reaches the pager without
    // recreating the state.
    val pagerState = rememberPagerState(pageCount = { items.size })
    // Keyed on items.size, the loop restarts whenever the count changes. With 0 or 1 items the
    // while check fails at once and the effect ends. currentPage is read after each delay, so a
    // swipe made during the wait is continued from. Example: with 3 items the pages run 0, 1, 2
    // and then back to 0, since (2 + 1) % 3 = 0.
    LaunchedEffect(items.size) {
        while (items.size > 1) {
            delay(3000)
            pagerState.animateScrollToPage((pagerState.currentPage + 1) % items.size)
        }
    }
    // Clipping the outer box rounds the corners of the images and the dots together.
    Box(modifier.clip(RoundedCornerShape(8.dp))) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val item = items[page]
            AsyncImage(
                model = item.image,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onItemClick(item) },
                contentScale = ContentScale.Crop,
            )
        }
        // A single banner gets no dots, matching the loop above, which turns nothing for one item.
        if (items.size > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // One dot per item. Only the dot at currentPage is opaque white, so it changes as
                // the pager settles on a new page.
                repeat(items.size) { index ->
                    Box(
                        Modifier
                            .size(6.dp)
                            .background(
                                if (index == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.5f),
                                CircleShape,
                            )
                    )
                }
            }
        }
    }
}
