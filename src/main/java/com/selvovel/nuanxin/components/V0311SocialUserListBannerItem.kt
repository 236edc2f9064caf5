/*
 * Adapts a composable banner that takes no arguments into a lazy list item content lambda,
 * ignoring the item scope.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class V0311SocialUserListBannerItem(
  private val banner: @Composable () -> Unit,
) : (@Composable (LazyItemScope) -> Unit) {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    banner()
  }
}
