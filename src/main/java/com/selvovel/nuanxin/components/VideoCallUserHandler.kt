/*
 * Forwards a Dynamic's user_info to the video-call callback; a null user_info throws
 * NullPointerException.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser

internal class VideoCallUserHandler(private val onMakeVideoCall: (SocialUser) -> Unit) :
    (Dynamic) -> Unit {
    override fun invoke(t: Dynamic) {
        onMakeVideoCall(t.user_info!!)
    }

}
