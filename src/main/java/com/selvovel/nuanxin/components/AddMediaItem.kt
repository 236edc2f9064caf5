/*
 * Two overloads of an 80dp add-media button for lazy list items. One shows the fixed btn_add
 * mipmap and the other a caller-given resource id; both forward clicks to onAddMedia.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Composable
fun LazyItemScope.AddMediaItem(onAddMedia: () -> Unit) {
    MipmapImage(
        id = R.mipmap.btn_add,
        modifier = Modifier.size(80.dp),
        onClick = onAddMedia
    )
}

@Composable
fun LazyItemScope.AddMediaItem(placeholderIcon: Int, onAddMedia: () -> Unit) {
    MipmapImage(
        placeholderIcon,
        modifier = Modifier.size(80.dp),
        onClick = onAddMedia
    )
}
