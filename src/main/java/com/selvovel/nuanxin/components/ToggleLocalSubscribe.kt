/*
 * Pairs the shared toggleSubscribe function with the local users loader. Each invocation forwards
 * the tapped SocialUser together with that loader.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

class ToggleLocalSubscribe(
    private val toggleSubscribe: (SocialUser, V2AsyncListLoader<SocialUser>) -> Unit,
    private val localUsersLoader: V2AsyncListLoader<SocialUser>,
) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        toggleSubscribe(u, localUsersLoader)
    }
}
