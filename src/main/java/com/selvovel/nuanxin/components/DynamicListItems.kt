package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListScope
import coil.ImageLoader
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

/**
 * Adds one V3DynamicCard row per loaded dynamic. A null callback makes its action a no-op.
 */
internal fun LazyListScope.dynamicListItems(
    loader: V2AsyncListLoader<Dynamic>,
    viewDetail: (Dynamic) -> Unit,
    coilBuilder: ImageLoader,
    maskName: Boolean,
    maskLocation: Boolean,
    showPublisherAvatar: Boolean,
    showPublisherLocation: Boolean,
    blurPublisherAvatar: Boolean,
    showFocusButton: Boolean,
    showFlirtButton: Boolean,
    showGreetButton: Boolean,
    showDeleteButton: Boolean,
    onFlirt: ((SocialUser) -> Unit)?,
    onToggleFocus: ((Dynamic) -> Unit)?,
    onDelete: ((Dynamic) -> Unit)?,
    onTapMedia: (String, List<String>) -> Unit,
    onRequestToggleLike: (Dynamic) -> Unit,
    onSendGift: ((Dynamic) -> Unit)?,
    onRequestUnlockPublisherProfile: ((Dynamic) -> Unit)?,
) {
    V3DynamicListContent(
        loader = loader,
        viewDetail = viewDetail,
        imageLoader = coilBuilder,
        maskName = maskName,
        maskLocation = maskLocation,
        showPublisherAvatar = showPublisherAvatar,
        showPublisherLocation = showPublisherLocation,
        blurPublisherAvatar = blurPublisherAvatar,
        showFocusButton = showFocusButton,
        showFlirtButton = showFlirtButton,
        showGreetButton = showGreetButton,
        showDeleteButton = showDeleteButton,
        onFlirt = { onFlirt?.invoke(it) },
        onToggleFocus = { onToggleFocus?.invoke(it) },
        onDelete = { onDelete?.invoke(it) },
        viewMedias = onTapMedia,
        toggleLikeDynamic = onRequestToggleLike,
        onSendGift = { onSendGift?.invoke(it) },
        onRequestUnlockPublisherProfile = { onRequestUnlockPublisherProfile?.invoke(it) },
    ).invoke(this)
}
