/*
 * Callback that takes a SocialUser, ignores it, and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object GridUserNoOpEighth : (SocialUser) -> Unit {
    override fun invoke(it: SocialUser) {}
}
