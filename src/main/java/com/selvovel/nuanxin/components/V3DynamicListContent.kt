/*
 * Adds one tappable V3DynamicCard per loaded Dynamic to a lazy list. The class is built once with
 * display flags and callbacks, then invoked with a LazyListScope. It reads the loader's current
 * result at that moment and binds each card callback to the Dynamic that card renders. Tapping a
 * row and requesting a comment both go to viewDetail.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import coil.ImageLoader
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

/**
 * Flags pass to every card unchanged. Most callbacks receive the row's Dynamic, but onFlirt
 * receives its user and viewMedias receives the tapped media string plus the full list.
 */
internal class V3DynamicListContent(
    private val loader: V2AsyncListLoader<Dynamic>,
    private val viewDetail: (Dynamic) -> Unit,
    private val imageLoader: ImageLoader,
    private val maskName: Boolean,
    private val maskLocation: Boolean,
    private val showPublisherAvatar: Boolean,
    private val showPublisherLocation: Boolean,
    private val blurPublisherAvatar: Boolean,
    private val showFocusButton: Boolean,
    private val showFlirtButton: Boolean,
    private val showGreetButton: Boolean,
    private val showDeleteButton: Boolean,
    private val onFlirt: (SocialUser) -> Unit,
    private val onToggleFocus: (Dynamic) -> Unit,
    private val onDelete: (Dynamic) -> Unit,
    private val viewMedias: (String, List<String>) -> Unit,
    private val toggleLikeDynamic: (Dynamic) -> Unit,
    private val onSendGift: (Dynamic) -> Unit,
    private val onRequestUnlockPublisherProfile: (Dynamic) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(receiver: LazyListScope) {
        // A null result is treated as empty, so no rows are added.
        val dynamics = loader.data.value.result ?: emptyList()

        // No key is given, so items are identified by position, and each index reads from the list
        // snapshot taken above.
        receiver.items(dynamics.size) { index ->
            val dynamic = dynamics[index]
            TouchableOpacity(onClick = { viewDetail(dynamic) }) {
                // onFlirt is skipped when user_info is null. onTapMedia is remembered per row, so
                // that row reuses the same lambda instance across recompositions.
                V3DynamicCard(
                    modifier = Modifier.fillMaxWidth(),
                    model = dynamic,
                    imageLoader = imageLoader,
                    maskName = maskName,
                    maskLocation = maskLocation,
                    showPublisherAvatar = showPublisherAvatar,
                    showPublisherLocation = showPublisherLocation,
                    blurPublisherAvatar = blurPublisherAvatar,
                    showFocusButton = showFocusButton,
                    showFlirtButton = showFlirtButton,
                    showGreetButton = showGreetButton,
                    showDeleteButton = showDeleteButton,
                    onFlirt = { dynamic.user_info?.let { onFlirt(it) } },
                    onToggleFocus = { onToggleFocus(dynamic) },
                    onDelete = { onDelete(dynamic) },
                    onTapMedia = remember { { current: String, all: List<String> -> viewMedias(current, all) } },
                    onRequestCreateComment = { viewDetail(dynamic) },
                    onRequestToggleLike = { toggleLikeDynamic(dynamic) },
                    onSendGift = { onSendGift(dynamic) },
                    onRequestUnlockPublisherProfile = { onRequestUnlockPublisherProfile(dynamic) }
                )
            }
        }
    }
}
