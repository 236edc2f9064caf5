package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

/**
 * Click handler that ignores the user, for lists with no tap action.
 */
object NoOpSocialUserAction : (SocialUser) -> Unit {
    override fun invoke(user: SocialUser) {
        // noOp
    }
}
