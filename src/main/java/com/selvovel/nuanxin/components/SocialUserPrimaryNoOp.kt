/*
 * Callback that receives a SocialUser and leaves it unused, doing nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object SocialUserPrimaryNoOp : (SocialUser) -> Unit {
    override fun invoke(user: SocialUser) {}
}
