/*
 * Opens a chat by handing only the friend's id to the activity's opChat operation.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Friend

class FriendChatOpened(private val activity: MainActivity): ((Friend)-> Unit) {
    
    override fun invoke(friend: Friend) {
        activity.opChat.call(friend.id)
    }
}
