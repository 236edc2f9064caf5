/*
 * Callback taking a SocialUser that has no effect when invoked.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal object SocialUserSecondaryNoOp : (SocialUser) -> Unit {
    override fun invoke(user: SocialUser) {}
}
