/*
 * Builds the profile-album entry for a lazy list. The class holds the media list and a Context,
 * and Content can only be called inside a LazyItemScope, where it emits a 12 dp gap and then the
 * album.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer

class UserAlbumItem(
    private val userMedias: List<Any>,
    private val context: Context,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Each album callback is built fresh on every recomposition, and only the media-click
        // callback receives the Context.
        VSpacer(12.dp)
        // The third parameter of V3UserAlbum is left at its default value.
        V3UserAlbum(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
            userMedias,
            onAddMedia = UserAlbumCallback1(),
            onDeleteMedia = UserAlbumCallback2(),
            onMediaClick = UserAlbumCallback3(context),
            onViewAll = UserAlbumCallback4(),
        )
    }
}
