/*
 * Wraps a click callback and one user into a no-argument action that forwards that user.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserListMaleClick(
  private val onUserClicked: (SocialUser) -> Unit,
  private val item: SocialUser,
) : () -> Unit {
  override fun invoke() {
    onUserClicked(item)
  }
}
