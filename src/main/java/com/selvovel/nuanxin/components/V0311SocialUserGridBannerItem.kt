/*
 * Adapts a composable banner that takes no arguments into a lazy grid item content lambda,
 * ignoring the item scope it receives.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class V0311SocialUserGridBannerItem(
  private val banner: @Composable () -> Unit,
) : (@Composable (LazyGridItemScope) -> Unit) {
  @Composable
  override fun invoke(scope: LazyGridItemScope) {
    banner()
  }
}
