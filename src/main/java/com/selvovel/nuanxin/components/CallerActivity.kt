/*
 * Places an outgoing call. On create it loads the peer's profile, creates the conversation and
 * starts the call, then either enters the returned room or leaves with a toast. Progress is kept
 * in callState: 1 while waiting, 2 once the first local preview frame arrives (which also starts
 * the call timer), and 3 when the other side hangs up, which ends the call. PageContent shows the
 * waiting screen until the state reaches 2, over the camera preview for a video call, and then
 * shows the connected call.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.startCall
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.trtc.AVCallTiming

/**
 * The call I place to a user: waiting for the answer (with my camera for a video call), then the
 * call itself; it ends when either side hangs up.
 */
class CallerActivity : CallActivity() {

    /**
     * This is 0 when the intent carries no user id.
     */
    private val targetId: Int by lazy { intent.getIntExtra(EXTRA_USER_ID, 0) }

    /**
     * The time is captured once at construction, so callId stays the same for the activity's life.
     * User 7 calling 12 with startedAt 1000 gives 7_12_1000.
     */
    private val startedAt = System.currentTimeMillis()

    /**
     * This stays null until the profile loads; PageContent falls back to a user that has only the
     * target id.
     */
    internal val peer = mutableStateOf<SocialUser?>(null)

    override fun target(): Int = targetId

    override fun callId(): String = "${loginInfo.value.id}_${targetId}_$startedAt"

    override fun showSmallWindow(standalone: Boolean) = showCallWindow(peer.value, standalone)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three requests run in order inside one background block. Only entering the room and
        // the failure path switch back to the UI thread.
        Coroutines.io {
            socialUserDetail(targetId).onSuccess { it?.let { user -> peer.value = user } }
            createConversation(targetId, true).onSuccess { conversation.value = it }
            // The call starts even if the profile or conversation request failed.
            startCall(targetId, callType).onSuccess { room ->
                Coroutines.ui { enterRoom(room.tonghua_id) }
            }.onFailure { err ->
                Coroutines.ui {
                    Toaster.show(err.message ?: "呼叫失败")
                    finish()
                }
            }
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val other = peer.value ?: SocialUser(id = targetId)
        // The other side's answer arrives as its first video frame / answer command.
        LaunchedEffect(localPreviewFirst.value) {
            // Checking for state 1 means only the move from waiting to connected happens, so a
            // later preview frame cannot restart the timer.
            if (localPreviewFirst.value && callState.intValue == 1) {
                callState.intValue = 2
                AVCallTiming.start()
            }
        }
        LaunchedEffect(callState.intValue) {
            if (callState.intValue == 3) {
                Toaster.show("对方已挂断")
                hangup()
            }
        }
        CompositionLocalProvider(
            LocalCalleeRoomInfoState provides LocalCalleeRoomInfo(0, other, loginInfo.value),
            LocalCallType provides callType,
            LocalCallCancel provides { hangup() },
        ) {
            if (callState.intValue == 2) {
                ConnectedCall(other)
            } else {
                // For a video call, my own camera preview fills the screen behind the waiting UI.
                if (callType == 2) TRTCVideoRenderer(Modifier.fillMaxSize(), trtc, "", false, frontCamera.value)
                callerLambda3()
            }
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "user_id"

        /** Calls [userId]: [type] 1 voice, 2 video. */
        fun start(context: Context, type: Int, userId: Int) {
            context.startActivity(
                Intent(context, CallerActivity::class.java)
                    .putExtra("type", type)
                    .putExtra(EXTRA_USER_ID, userId)
            )
        }
    }
}
