/*
 * Calls the activity's opClearAllMessages operation with null as its argument, ignoring any
 * result.
 */
package com.selvovel.nuanxin.components

class ClearAllMessages(private val activity: MainActivity): ()-> Unit {
    
    override fun invoke() {
        activity.opClearAllMessages.call(null);
    }
}
