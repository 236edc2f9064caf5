package com.selvovel.nuanxin.components

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.ConversationChangedEvent
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.base.Coroutines
import com.tencent.trtc.TRTCCloudDef
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.trtc.AVCallFloatWindow
import com.selvovel.nuanxin.trtc.AVCallTiming
import com.selvovel.nuanxin.web.WebActivity

/** The controls of a connected call with [peer], for either kind of call. */
@Composable
internal fun CallActivity.ConnectedCall(peer: SocialUser) {
    val onRecharge = {
        WebActivity.start(this, "https://recharge.example/h5/#/pages/diamond/diamond", "充值钻石")
    }
    val onMute = { mute.value = !mute.value; trtc.muteLocalAudio(mute.value) }
    // The speaker is on unless ringtone is set.
    val onRingtone = {
        ringtone.value = !ringtone.value
        trtc.setAudioRoute(if (ringtone.value) TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE else TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
    }
    if (callType == 2) {
        VideoCalling(
            Modifier.fillMaxSize(),
            trtc = trtc,
            peer = peer,
            frontCamera = frontCamera.value,
            mute = mute.value,
            ringtone = ringtone.value,
            miniChatConversation = if (BuildConfig.FEATURE_MINI_CHAT) conversation.value else null,
            onModifyBeautySettings = { beautySettingsDialogVisibility.value = true },
            onMute = onMute,
            onRingtone = onRingtone,
            onSwitchCamera = { frontCamera.value = !frontCamera.value },
            onSendGift = { giftPickerVisibility.value = true },
            onHangup = { hangup() },
            onRecharge = onRecharge,
            onSendTextMsg = { opSendTextMsg.call(it) },
        )
    } else {
        VoiceCalling(
            Modifier.fillMaxSize(),
            peer = peer,
            mute = mute.value,
            ringtone = ringtone.value,
            onMute = onMute,
            onRingtone = onRingtone,
            onSendGift = { giftPickerVisibility.value = true },
            onHangup = { hangup() },
            onRecharge = onRecharge,
        )
    }
}

/** Custom commands of the call room: the callee answered, one side hung up. */
internal const val CMD_ANSWERED = 28256
internal const val CMD_HANGUP = 28257

/** Enters call room [roomId] as me. */
internal fun CallActivity.enterRoom(roomId: Int) {
    val params = TRTCCloudDef.TRTCParams().apply {
        userId = loginInfo.value.id.toString()
        this.roomId = roomId
    }
    trtc.enterRoom(params, if (callType == 2) TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL else TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
}

/**
 * Leaves the call: the other side is told, the room, the duration and the floating window end, then
 * the screen. The caller records the call in the chat (type 9 voice, 10 video) for both sides.
 */
internal fun CallActivity.hangup() {
    if (finishByUser) return
    trtc.sendCustomCmdMsg(CMD_HANGUP, null, true, true)
    val record = conversation.value?.takeIf { this is CallerActivity }
    if (record != null) {
        val text = if (!localPreviewFirst.value) "未接通" else "通话时长 ${AVCallTiming.text()}"
        val content = ChatContent(if (callType == 2) 10 else 9, target(), record.huihua_bianma, text)
        Coroutines.io { IMEngine.sendMessage(content, record).onSuccess { ConversationChangedEvent.post(record.huihua_bianma) } }
    }
    trtc.exitRoom()
    AVCallTiming.stop()
    AVCallFloatWindow.hide(this)
    finish()
}

/**
 * Shows the call with [peer] in a floating window; a tap on it brings the call screen back.
 * [standalone]: the window also ends the call when the other party hangs up.
 */
internal fun CallActivity.showCallWindow(peer: SocialUser?, standalone: Boolean) {
    peer ?: return
    AVCallFloatWindow.show(this, peer, frontCamera.value, callType)
    if (standalone) AVCallFloatWindow.standalone()
    val screen = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
    AVCallFloatWindow.onClick {
        AVCallFloatWindow.hide(context)
        context.startActivity(screen)
    }
}
