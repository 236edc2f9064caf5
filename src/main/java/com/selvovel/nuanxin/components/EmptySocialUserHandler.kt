/*
 * A do-nothing SocialUser callback that ignores every user passed to it.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object EmptySocialUserHandler : (SocialUser) -> Unit {
    override fun invoke(t: SocialUser) {

    }
}
