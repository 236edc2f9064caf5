/*
 * Navigates to the main page of the given SocialUser, identified only by its id.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.SocialUser

internal class UserHomeForwardSecond(private val context: Context) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        UserMainPageActivity.forward(context, u.id)
    }
}
