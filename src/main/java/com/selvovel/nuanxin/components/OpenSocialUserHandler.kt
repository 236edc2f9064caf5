/*
 * Opens the main page of the given SocialUser by its id, through the held Context.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.SocialUser

internal class OpenSocialUserHandler(private val context: Context) : (SocialUser) -> Unit {
    override fun invoke(t: SocialUser) {
        UserMainPageActivity.forward(context, t.id)
    }

}
