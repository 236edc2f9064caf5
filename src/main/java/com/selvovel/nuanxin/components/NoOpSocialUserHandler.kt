/*
 * A user callback that ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

private object NoOpSocialUserHandler : (SocialUser) -> Unit {

    override fun invoke(user: SocialUser) = Unit
}
