/*
 * Wraps a SocialUser callback and passes each user to it unchanged.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

class SocialUserFlirtRelay(private val onFlirtUser: (SocialUser) -> Unit) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        onFlirtUser(u)
    }
}
