/*
 * Opens UserMainPageActivity for the conversation partner, identified by the conversation's
 * to_user_id.
 */
package com.selvovel.nuanxin.components

class OpenUserMainPageAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        UserMainPageActivity.forward(activity, activity.conversation.to_user_id)
    }
}
