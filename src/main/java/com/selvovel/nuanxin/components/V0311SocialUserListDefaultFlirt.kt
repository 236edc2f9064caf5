/*
 * Flirt handler that does nothing with the user it receives.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object V0311SocialUserListDefaultFlirt : (SocialUser) -> Unit {
  override fun invoke(it: SocialUser) {
  }
}
