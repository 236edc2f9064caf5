/*
 * Renders one user as the female card at full width, forwarding the VIP and level flag switches
 * and binding the flirt callback to this user.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserGridFemaleCard(
  private val item: SocialUser,
  private val showVipFlag: Boolean,
  private val showLevelFlag: Boolean,
  private val onFlirtUser: (SocialUser) -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The flirt wrapper passed last is built anew on each call.
    V0311SocialUserCardOfFemale(
      Modifier.fillMaxWidth(),
      item,
      showVipFlag,
      showLevelFlag,
      V0311SocialUserGridFlirtUser(onFlirtUser, item),
    )
  }
}
