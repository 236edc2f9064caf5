/*
 * Pairs a SocialUser with the message text for a friend request.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

data class AddFriendRequest(
    val user: SocialUser,
    val content: String
)
