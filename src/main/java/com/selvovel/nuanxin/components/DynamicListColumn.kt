/*
 * Fills a lazy list with an optional banner row followed by one tappable card per Dynamic.
 * DynamicListColumn is a function over LazyListScope, so it can be passed wherever a list-building
 * block is expected. Its invoke method reads the loader's current data when it runs, so the rows
 * match the list as it stands at that moment. The constructor callbacks are handed to every card
 * with that card's Dynamic already bound. As a result, the card code never needs to know which
 * list it sits in.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.web.WebActivity

private class DynamicListColumn(
    private val topBanners: List<BannerItem>,
    private val loader: V2AsyncListLoader<Dynamic>,
    private val context: Context,
    private val onViewDetail: (dynamic: Dynamic) -> Unit,
    private val imageLoader: ImageLoader,
    private val showStatus: Boolean,
    private val showGreetButton: Boolean,
    private val showFlirtButton: Boolean,
    private val showDeleteButton: Boolean,
    private val onTapMedia: (index: String, imageUrls: List<String>) -> Unit,
    private val onFlirt: (socialUser: SocialUser) -> Unit,
    private val onDelete: (dynamic: Dynamic) -> Unit,
    private val toggleLikeDynamic: (dynamic: Dynamic) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The banner row is emitted before the dynamics, so it always sits at the top of the list.
     */
    override fun invoke(scope: LazyListScope) {
        // With no banners, no spacer or banner is added, and the first card starts the list.
        if (topBanners.isNotEmpty()) {
            scope.item {
                VSpacer(16.dp)
                TheBanner(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .fillMaxWidth()
                        .aspectRatio(2.5597014f),
                    items = topBanners
                ) { banner ->
                    // go_type 2 opens the banner's url in a web page
                    if (banner.go_type == 2) {
                        // A null title is sent as an empty string, so the web page always receives
                        // a title argument.
                        WebActivity.start(context, banner.url, banner.title ?: "")
                    }
                }
            }
        }
        // A null result gives zero cards, while the banner row above is still shown.
        val items = loader.data.value.result ?: listOf()
        // No key is given, so Compose keys each row by its position in the list.
        scope.items(items) { item ->
            TouchableOpacity(onClick = { onViewDetail(item) }) {
                // Tapping the card and asking to comment both call onViewDetail, so both open the
                // same detail view.
                DynamicCard(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    model = item,
                    imageLoader = imageLoader,
                    showStatus = showStatus,
                    showGreetButton = showGreetButton,
                    showFlirtButton = showFlirtButton,
                    showDeleteButton = showDeleteButton,
                    onFlirt = { item.user_info?.let { onFlirt(it) } },
                    onDelete = { onDelete(item) },
                    onTapMedia = remember(onTapMedia) { { index: String, imageUrls: List<String> -> onTapMedia(index, imageUrls) } },
                    onRequestCreateComment = { onViewDetail(item) },
                    onRequestToggleLike = { toggleLikeDynamic(item) }
                )
            }
        }
    }
}
