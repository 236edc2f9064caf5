/*
 * Binds toggleSubscribe to the recommend users loader, turning the two-argument action into a
 * one-argument callback for the recommended users list.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

class ToggleRecommendSubscribe(
    private val toggleSubscribe: (SocialUser, V2AsyncListLoader<SocialUser>) -> Unit,
    private val recommendUsersLoader: V2AsyncListLoader<SocialUser>,
) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        toggleSubscribe(u, recommendUsersLoader)
    }
}
