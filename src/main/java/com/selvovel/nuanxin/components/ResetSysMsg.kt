package com.selvovel.nuanxin.components

class ResetSysMsg(private val activity: MainActivity):(()-> Unit) {
    
    /**
     * If no system message is set, the value stays null.
     */
    override fun invoke() {
        // Keep the system message but zero its unread count
        activity.sysMsgProvider.value = activity.sysMsgProvider.value?.copy(unread = 0);
    }
}
