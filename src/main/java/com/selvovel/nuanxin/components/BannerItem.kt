/*
 * Holds a composable banner so a lazy grid item can render it; the item scope passed in is
 * ignored.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class BannerItem(private val banner: @Composable () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        banner()
    }
}
