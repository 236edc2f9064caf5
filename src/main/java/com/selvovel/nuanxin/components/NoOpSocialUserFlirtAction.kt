/*
 * Flirt callback that accepts a user and does nothing with it.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

object NoOpSocialUserFlirtAction : (SocialUser) -> Unit {
    override fun invoke(user: SocialUser) {
        // no op
    }
}
