/*
 * Key function that returns null for every user it is given.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object V0311SocialUserGridDefaultKey : (SocialUser) -> Nothing? {
  override fun invoke(it: SocialUser) = null
}
