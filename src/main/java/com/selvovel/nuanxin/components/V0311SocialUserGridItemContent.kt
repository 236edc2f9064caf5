/*
 * Builds the content of one grid cell: it looks up the user at the given index, gives
 * TouchableOpacity an onClick that reports that user, and draws the female card inside it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserGridItemContent(
  private val items: List<SocialUser>,
  private val onUserClicked: (SocialUser) -> Unit,
  private val showVipFlag: Boolean,
  private val showLevelFlag: Boolean,
  private val onFlirtUser: (SocialUser) -> Unit,
) : (@Composable (LazyGridItemScope, Int) -> Unit) {
  @Composable
  override fun invoke(scope: LazyGridItemScope, it: Int) {
    // The index must lie within items.
    val item = items[it]
    TouchableOpacity(
      onClick = V0311SocialUserGridClickUser(onUserClicked, item),
    ) {
      V0311SocialUserGridFemaleCard(item, showVipFlag, showLevelFlag, onFlirtUser)()
    }
  }
}
