/*
 * Passes the started flag, true or false, unchanged to the activity's opToggleVoiceCall operation.
 */
package com.selvovel.nuanxin.components

class VoiceCallToggled(private val activity: MainActivity): (Boolean) -> Unit {
    
    override fun invoke(started: Boolean) {
        activity.opToggleVoiceCall.call(started);
    }
}
