/*
 * Opens a SocialUser's main page by id through the held Context, exactly as OpenSocialUserHandler
 * does.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import com.selvovel.nuanxin.api.SocialUser

internal class OpenSocialUserAltHandler(private val context: Context) : (SocialUser) -> Unit {
    override fun invoke(t: SocialUser) {
        UserMainPageActivity.forward(context, t.id)
    }

}
