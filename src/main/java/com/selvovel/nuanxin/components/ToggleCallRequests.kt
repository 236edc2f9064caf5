package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.toggleCall

/**
 * Switches accepting video calls on (true) or off; the result is the state before the switch, as
 * the ToggleXxxUpdate handlers take it (from, to).
 */
fun toggleVideoCallRequest(): suspend (Boolean) -> Result<Boolean> = { to -> toggleCall(video = to).map { !to } }

/** Same as [toggleVideoCallRequest], for voice calls. */
fun toggleVoiceCallRequest(): suspend (Boolean) -> Result<Boolean> = { to -> toggleCall(voice = to).map { !to } }
