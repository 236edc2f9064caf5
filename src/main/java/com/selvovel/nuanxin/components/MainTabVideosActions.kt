package com.selvovel.nuanxin.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import coil.ImageLoader
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

/** Opens the publisher's page of a video. */
internal fun tapUserAvatar(context: Context): (Dynamic) -> Unit = { dynamic ->
    UserMainPageActivity.forward(context, dynamic.user_id)
}

/** Plays a video of the list full screen; its first media is the video. */
internal fun tapVideo(context: Context): (Dynamic) -> Unit = { dynamic ->
    dynamic.images_arr?.firstOrNull()?.let { MediaPreviewActivity.forward(context, Uri.parse(it)) }
}

/** Loads the next page of videos when a pager or grid nears its end. */
internal fun <T> loadMoreVideos(loader: V2AsyncListLoader<Dynamic>): (PagingState<T>, Int) -> Unit =
    { pagingState, page -> loader.loadMore(page, pagingState) }

/** The video list grid: one card per loaded video, a tap hands it to [onTapVideo]. */
internal fun LazyGridScope.MainTabVideoListContent(
    loader: V2AsyncListLoader<Dynamic>,
    onTapVideo: ((Dynamic) -> Unit)?,
    imageLoader: ImageLoader,
) {
    items(loader.data.value.result.orEmpty()) { video ->
        TouchableOpacity(onClick = { onTapVideo?.invoke(video) }) {
            DynamicVideoCard(model = video, imageLoader = imageLoader)
        }
    }
}
