/*
 * Turns recording event strings into changes of the activity's voice HUD visibility and validity
 * flags.
 */
package com.selvovel.nuanxin.components

class VoiceRecordingHandler(private val activity: ChatActivity) : (String) -> Unit {
    override fun invoke(event: String) {
        // Any string not listed here is ignored; "Denied" asks again for audio permission, passing
        // the rationale text shown.
        when (event) {
            "Start" -> activity.voiceRecordingHudVisibility.value = true
            "Cancel", "Finish" -> activity.voiceRecordingHudVisibility.value = false
            "Valid" -> activity.voiceRecordingValid.value = true
            "Invalid" -> activity.voiceRecordingValid.value = false
            // The first parameter of run keeps its default value
            "Denied" -> activity.requestAudioPermissions.run(rationale = "该功能需要申请录音权限来录制您的语音，便于您向好友发送语音消息。")
        }
    }
}
