/*
 * Binds one user to a click callback so it can be fired with no arguments.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

class UserClickAction(private val onUserClicked: (SocialUser) -> Unit, private val item: SocialUser) : () -> Unit {
    override fun invoke() {
        onUserClicked.invoke(item)
    }
}
