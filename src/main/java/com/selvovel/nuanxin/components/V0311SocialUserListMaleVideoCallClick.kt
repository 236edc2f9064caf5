/*
 * Wraps a video call callback and one user into a no-argument action that forwards that user.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserListMaleVideoCallClick(
  private val onMakeVideoCall: (SocialUser) -> Unit,
  private val item: SocialUser,
) : () -> Unit {
  override fun invoke() {
    onMakeVideoCall(item)
  }
}
