/*
 * Pairs toggleSubscribe with the fresh users loader, so that list's items toggle a subscription by
 * passing just the SocialUser they show.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

class ToggleFreshSubscribe(
    private val toggleSubscribe: (SocialUser, V2AsyncListLoader<SocialUser>) -> Unit,
    private val freshUsersLoader: V2AsyncListLoader<SocialUser>,
) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        toggleSubscribe(u, freshUsersLoader)
    }
}
