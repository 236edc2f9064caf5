/*
 * Shows a pull-to-refresh, paged grid of social user cards with two columns, fed by a list loader.
 * The public V3UserGrid connects the loader's refreshing flag, reload and load-more calls to a
 * pull-refresh state and a PagingGrid wrapper. It then passes the loader's current result list to
 * the private overload, which lays out an optional full-width banner followed by one card per
 * user. Each card places a status pill, city, name, optional price and a video-call icon over a
 * cropped avatar. Clicks go back out through the callbacks handed down from the top.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.PagingGrid
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V3UserGrid(
    modifier: Modifier = Modifier,
    topOffset: Dp = 0.dp,
    loader: V2AsyncListLoader<SocialUser>,
    onUserClicked: (SocialUser) -> Unit = {},
    onMakeVideoCall: (SocialUser) -> Unit = {},
    banner: (@Composable () -> Unit)? = null,
) {
    // The same LazyGridState instance goes both into rememberPagingState and into the inner grid,
    // so the paging wrapper and the grid share one scroll state object.
    val state = rememberLazyGridState()
    val gridState = rememberPagingState(1, state)
    // The refreshing flag is re-read from the loader on each recomposition, so the indicator
    // follows the loader. A pull calls load with the paging state, not loadMore.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = loader.refreshing.value, onRefresh = {
            loader.load(
                pagingState = gridState
            )
        })

    Column(modifier = modifier) {
        StatusBarHolder()
        VSpacer(height = topOffset)
        // weight(1f) gives this box whatever height is left after the status bar holder and
        // topOffset spacer. The Box lets the indicator overlay the grid.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The lambda's state parameter shadows the outer grid state. It is whatever PagingGrid
            // passes, and it is forwarded with the page number to loadMore.
            PagingGrid(
                pagingState = gridState,
                onLoadMore = { state, page -> loader.loadMore(page, state) },
            ) {
                // A null result becomes an empty list, so the grid then shows only the banner row.
                // pullRefresh sits on the scrolling grid so the pull gesture is caught there.
                V3UserGrid(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState),
                    list = loader.data.value.result ?: listOf(),
                    state = state,
                    onUserClicked = onUserClicked,
                    onMakeVideoCall = onMakeVideoCall,
                    banner = banner,
                )
            }
            // Declared after PagingGrid in the Box, so it is drawn above the grid at its top
            // center.
            PullRefreshIndicator(
                refreshing = loader.refreshing.value,
                state = pullRefreshState,
                contentColor = Color(0xFFFF5700),
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }

    }
}

@Composable
private fun V3UserGrid(
    modifier: Modifier = Modifier,
    list: List<SocialUser>,
    state: LazyGridState,
    onUserClicked: (SocialUser) -> Unit = {},
    onMakeVideoCall: (SocialUser) -> Unit = {},
    banner: (@Composable () -> Unit)? = null,
) {
    // With 16dp side padding and 8dp between the two columns, each card is (width − 40dp) / 2
    // wide. For example, a 360dp wide grid gives 160dp cards.
    LazyVerticalGrid(columns = GridCells.Fixed(2),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            // The banner spans the full row above the cards
            item(span = { GridItemSpan(maxLineSpan) }) {
                // The item is emitted even when banner is null, which leaves an empty first row in
                // the grid.
                banner?.invoke()
            }
            items(list) { user ->
                V3IdolCard(
                    modifier = Modifier.clickable { onUserClicked(user) },
                    user = user,
                    onMakeVideoCall = { onMakeVideoCall(user) }
                )
            }
        })
}

/**
 * The card's height comes from the avatar's 167:204 aspect ratio. A 160dp wide card is about 195dp
 * tall. Two rows are aligned to its top and bottom edges over the image.
 */
@Composable
private fun V3IdolCard(
    modifier: Modifier = Modifier, user: SocialUser, onMakeVideoCall: () -> Unit = {}
) {
    Box(modifier = modifier) {
        // The rounded gray background is drawn before the clip, so an empty or still-loading image
        // still shows a rounded dark tile.
        AsyncImage(
            model = user.avatar,
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(167f / 204f)
                .background(Color.DarkGray, shape = RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Online only when is_zaixian is 1, and busy only when is_kongxian is 0. For example,
            // 1 and 0 give the busy icon, while is_zaixian 0 shows offline whatever is_kongxian
            // holds.
            BusyStatusLabel(online = user.is_zaixian == 1, busy = user.is_kongxian == 0
            )
            // A null city becomes an empty string, so the label then shows only its icon.
            LocationLabel(user.suozaidi_city.orEmpty())
        }
        Row(
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment
                    .CenterVertically
            ) {
                V3PrettyName(
                    user = user,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White
                )
                // The price pill is added only when gender equals 2.
                if (user.gender == 2) {
                    PriceLabel(price = user.shipin_price)
                }
            }
            // onMakeVideoCall is wired only through this icon. Taps elsewhere reach the card's
            // clickable and onUserClicked.
            MipmapImage(
                id = R.mipmap.v3_ic_video_call,
                onClick = onMakeVideoCall,
            )
        }
    }
}

/**
 * Offline takes priority: busy only matters when online is true. The default background is black
 * at alpha 0x40, about 25% opacity. RoundedCornerShape(50) is a percentage, so the pill has fully
 * round ends.
 */
@Composable
fun BusyStatusLabel(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0x40000000),
    online: Boolean = false,
    busy: Boolean = false,
) {
    HorizontalCompoundText(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(50))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        startIcon = if (online) {
            if (busy) R.mipmap.v3_ic_user_status_busy
            else R.mipmap.v3_ic_user_status_free
        } else R.mipmap.v3_ic_user_status_offline
    ) {

        // The text follows the same three cases as the icon chosen above, so the two always agree.
        Text(
            text = when {
                online -> if (busy) "忙碌" else "空闲"
                else -> "离线"
            },
            color = Color.White,
            fontSize = 10.sp,
            lineHeight = 10.sp
        )
    }
}

/**
 * The line height is tied to fontSize, so passing a larger size scales both together.
 */
@Composable
fun LocationLabel(
    model: String,
    fontSize: TextUnit = 10.sp,
) {
    HorizontalCompoundText(startIcon = R.mipmap.v3_ic_location_flag_mini
    ) {
        Text(
            text = model,
            color = Color.White,
            fontSize = fontSize,
            lineHeight = fontSize
        )
    }
}

@Composable
private fun PriceLabel(modifier: Modifier = Modifier, price: Float) {
    // roundToInt rounds to the nearest whole number with ties going up, so 12.5 shows 13 and 12.4
    // shows 12. A NaN price throws IllegalArgumentException.
    HorizontalCompoundText(
        modifier = modifier
            .background(Color(0xFFCAD417), RoundedCornerShape(50))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        startIcon = R.mipmap.v3_ic_coin_mini,
        content = {
            Text(
                text = price.roundToInt().toString(),
                color = Color.White,
                fontSize = 10.sp,
                lineHeight = 10.sp,
            )
        })
}

/**
 * Calls the private overload directly with a fixed list, so no loader, paging or pull-refresh is
 * involved. With no banner, the first row is empty.
 */
@Preview
@Composable
private fun PreviewV3SocialUserGrid() {
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    val state = rememberLazyGridState()
    // it % 2 alternates users. Odd entries get 1 and 1, so they show online and free; even entries
    // get 0 and 0, so they show offline.
    val list = (1..10).map {
        SocialUser(
            nickname = "羊羊羊",
            id = 0,
            suozaidi_city = "杭州市",
            age = "20",
            is_zaixian = it % 2,
            is_kongxian = it % 2
        )
    }
    V3UserGrid(modifier = modifier, list = list, state = state)
}
