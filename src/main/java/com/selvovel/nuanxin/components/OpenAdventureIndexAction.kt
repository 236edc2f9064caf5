/*
 * Opens V2AdventureIndexActivity for the conversation's to_user_id, with the chat activity as
 * context.
 */
package com.selvovel.nuanxin.components

class OpenAdventureIndexAction(private val activity:ChatActivity):()-> Unit {
    override fun invoke() {
        V2AdventureIndexActivity.forward(activity, activity.conversation.to_user_id)
    }
}
