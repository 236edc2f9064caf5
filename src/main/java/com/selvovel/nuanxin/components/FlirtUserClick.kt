/*
 * Forwards only the clicked SocialUser's id, not the whole user, to the activity's opFlirtUser
 * operation.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

class FlirtUserClick(private val activity: MainActivity): (SocialUser) -> Unit {
    
    override fun invoke(user: SocialUser) {
        activity.opFlirtUser.call(user.id)
    }
}
