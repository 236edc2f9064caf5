/*
 * Calls the activity's opReadAllConversations operation with null as its argument, ignoring any
 * result.
 */
package com.selvovel.nuanxin.components

class ReadAllConversations(private val activity: MainActivity): ()-> Unit {
    
    override fun invoke() {
        activity.opReadAllConversations.call(null);
    }
}
