package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

/**
 * Click handler that ignores the user, for lists with no tap action: calling it never has any
 * effect.
 */
object NoOpSocialUserAction : (SocialUser) -> Unit {
    override fun invoke(user: SocialUser) {
        // noOp
    }
}
