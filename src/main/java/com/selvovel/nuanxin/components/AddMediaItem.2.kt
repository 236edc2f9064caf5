package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage

class AddMediaItem(
    private val placeholderIcon: Int,
    private val onAddMedia: () -> Unit
) : @Composable (LazyItemScope.() -> Unit) {
    /**
     * Draws a fixed 80 dp icon that calls onAddMedia when tapped. The scope is not used.
     */
    @Composable
    override fun invoke(p1: LazyItemScope) {
        MipmapImage(
            placeholderIcon,
            modifier = Modifier.size(80.dp),
            onClick = onAddMedia
        )
    }
}
