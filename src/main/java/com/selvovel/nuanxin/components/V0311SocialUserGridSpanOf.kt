/*
 * Adapts a per-user span function, written as an extension on LazyGridItemSpanScope, into an
 * index-based one that takes the scope as a plain argument.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserGridSpanOf(
  private val span: LazyGridItemSpanScope.(SocialUser) -> GridItemSpan,
  private val items: List<SocialUser>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  override fun invoke(scope: LazyGridItemSpanScope, it: Int) = scope.span(items[it])
}
