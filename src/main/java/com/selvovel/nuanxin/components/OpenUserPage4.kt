/*
 * Callback that sends the user to UserMainPageActivity, using the context it was built with and
 * the user's id.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.SocialUser

class OpenUserPage4(
    private val context: Context,
) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        UserMainPageActivity.forward(context, u.id)
    }
}
