/*
 * Adapts a plain composable banner into lazy-list item content; the LazyItemScope receiver is
 * ignored.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyBannerItem(private val banner: @Composable () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        banner.invoke()
    }
}
