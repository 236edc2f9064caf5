package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

/**
 * Ignores the SocialUser, so calling it never has any effect.
 */
private object NoOpSocialUserAction : (SocialUser) -> Unit {
    override fun invoke(it: SocialUser) {
    }
}
