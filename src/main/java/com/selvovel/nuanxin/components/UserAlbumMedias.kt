package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.SocialUser

/**
 * The album at the top of a user's home page: one media per page, swiped sideways. [uriTransform]
 * gives the picture shown for an item, and items for which [largeTransForm] is true (videos) get a
 * large play mark. A tap hands the page index and all [medias] to [onItemClicked]. Without any
 * media the owner's avatar is shown.
 */
@Composable
fun UserAlbumMedias(
    medias: List<Any>,
    owner: SocialUser,
    modifier: Modifier = Modifier,
    uriTransform: (Any) -> Uri,
    largeTransForm: (Any) -> Boolean = { false },
    onItemClicked: (index: Int, items: List<Any>) -> Unit = { _, _ -> },
) {
    Box(modifier.background(Color.DarkGray)) {
        if (medias.isEmpty()) {
            AsyncImage(
                model = owner.avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            val pagerState = rememberPagerState(pageCount = { medias.size })
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val item = medias[page]
                Box(
                    Modifier
                        .fillMaxSize()
                        .clickable { onItemClicked(page, medias) },
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(
                        model = uriTransform(item),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                    if (largeTransForm(item)) {
                        MipmapImage(R.mipmap.ic_video_play)
                    }
                }
            }
            if (medias.size > 1) {
                Text(
                    "${pagerState.currentPage + 1}/${medias.size}",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 64.dp, end = 16.dp)
                        .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(50))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
