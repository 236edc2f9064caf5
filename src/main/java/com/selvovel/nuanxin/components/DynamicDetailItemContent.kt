/*
 * Turns one Dynamic into a LazyItemScope content lambda that draws a full-width V3DynamicCard. The
 * tree-hole flag drives the card: it fills two positional parameters, blurs the publisher avatar
 * and hides the focus button. Callbacks that take a Dynamic are bound to this dynamic, so the card
 * receives handlers with no arguments. Requesting a comment does nothing more than set the shared
 * dialog visibility state to true.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import coil.ImageLoader

import com.selvovel.nuanxin.api.Dynamic

private class DynamicDetailItemContent(
    private val isTreeHole : Boolean,
    private val dynamic : Dynamic,
    private val imageLoader: ImageLoader,
    private val onFlirt: () -> Unit,
    private val onTapImage: ((String, List<String>) -> Unit)?,
    private val onToggleLikeDynamic: () -> Unit,
    private val commentDialogVisibility: MutableState<Boolean>,
    private val onSendGift: (Dynamic) -> Unit,
    private val onRequestUnlockPublisherProfile: (Dynamic) -> Unit,
) : (@Composable (LazyItemScope) -> Unit) {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        V3DynamicCard(
            Modifier.fillMaxWidth(),
            dynamic,
            imageLoader,
            isTreeHole,
            isTreeHole,
            blurPublisherAvatar = isTreeHole,
            showFocusButton = !isTreeHole,
            onFlirt = onFlirt,
            onTapMedia = { pic: String, images: List<String> -> onTapImage?.invoke(pic, images) },
            onRequestCreateComment = { commentDialogVisibility.value = true },
            onRequestToggleLike = onToggleLikeDynamic,
            onSendGift = { onSendGift(dynamic) },
            onRequestUnlockPublisherProfile = { onRequestUnlockPublisherProfile(dynamic) },
        )
    }
}
