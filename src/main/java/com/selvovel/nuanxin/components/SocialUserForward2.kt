package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.SocialUser

class SocialUserForward2(private val context: Context) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        // Only u.id reaches UserMainPageActivity.forward; other SocialUser fields are ignored.
        UserMainPageActivity.forward(context, u.id)
    }
}
