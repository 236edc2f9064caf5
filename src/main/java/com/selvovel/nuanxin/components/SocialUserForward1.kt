package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.api.SocialUser

class SocialUserForward1(private val context: Context) : (SocialUser) -> Unit {
    override fun invoke(u: SocialUser) {
        // Only u.id reaches UserHomeActivity.forward; other SocialUser fields are ignored.
        UserHomeActivity.forward(context, u.id)
    }
}
