/*
 * Handler for a SocialUser that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

private object V0311SocialUserListEmptyHandler2 : (SocialUser) -> Unit {
    override fun invoke(it: SocialUser) {
    }
}
