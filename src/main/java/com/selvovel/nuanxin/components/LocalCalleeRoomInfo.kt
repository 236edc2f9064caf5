package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser

/**
 * The call a screen shows: its room, the other party ([caller], the one who rings on the callee's
 * screen) and me ([callee]).
 */
data class LocalCalleeRoomInfo(
    val roomId: Int,
    val caller: SocialUser,
    val callee: LoginInfo,
)
