/*
 * Renders one user as the male card at full width, forwarding the VIP and level flag switches and
 * binding both the flirt and video call callbacks to this user.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserListMaleCard(
  private val item: SocialUser,
  private val showVipFlag: Boolean,
  private val showLevelFlag: Boolean,
  private val onFlirtUser: (SocialUser) -> Unit,
  private val onMakeVideoCall: (SocialUser) -> Unit,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Both click wrappers passed last are built anew on each call.
    V0311SocialUserCardOfMale(
      Modifier.fillMaxWidth(),
      item,
      showVipFlag,
      showLevelFlag,
      V0311SocialUserListMaleFlirtClick(onFlirtUser, item),
      V0311SocialUserListMaleVideoCallClick(onMakeVideoCall, item),
    )
  }
}
