/*
 * Shows the incoming-call screen and drives the callee side of a call. The start function launches
 * the activity with the caller and room ids as extras. onCreate loads the caller's profile and
 * conversation in the background. PageContent provides room info through LocalCalleeRoomInfoState
 * to Ringing until the call state becomes 2, when ConnectedCall takes over. Answering and
 * rejecting both enter the room first. Answering then signals the caller, switches the state and
 * starts call timing, while a state of 3 shows a toast and hangs up.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.trtc.AVCallTiming
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser

/**
 * Has no default, so any read outside a CompositionLocalProvider that supplies it throws. Ringing
 * can therefore only be composed under such a provider, as PageContent and PreviewRing do.
 */
val LocalCalleeRoomInfoState = compositionLocalOf<LocalCalleeRoomInfo> {
    error("LocalCalleeRoomInfo not provided")
}

@Composable fun Ringing(
    modifier: Modifier = Modifier,
    type: Int = 1,
    onReject: (() -> Unit)? = null,
    onAnswer: (() -> Unit)? = null,
) {
    val loginProfile = LocalCalleeRoomInfoState.current

    // Local to this composition and never reset here. Once onAnswer has run, the two buttons are
    // replaced by a waiting label, so a second tap on either button is no longer possible.
    var acceptCalling by remember {
        mutableStateOf(false)
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        StatusBarHolder()

        VSpacer(72.dp)

        // A null avatar or nickname falls back to an empty string, which is what shows while the
        // caller is still the id-only placeholder.
        Avatar(url = loginProfile.caller.avatar ?: "", size = 85.dp)

        VSpacer(42.dp)

        Text(text = loginProfile.caller.nickname ?: "", color = Color.White, fontSize = 20.sp)

        VSpacer()

        // Type 1 reads as a voice call; any other value, not only 2, reads as a video call.
        Text(text = "邀请您${if(type == 1) "语音通话" else "视频通话"}...", color = Color(0xFFECE2FB), fontSize = 13.sp)

        // A build-time flag: when it is off, no cost view is composed while ringing.
        if (BuildConfig.FEATURE_SHOW_COST_WHILE_RINGING) {
            VSpacer()

            Cost(roomId = loginProfile.roomId, other = loginProfile.caller, operator = true)
        }

        CSpring()

        Row(horizontalArrangement = Arrangement.spacedBy(64.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            if (acceptCalling) {
                Text(text = "接听中...", color= Color.White, fontSize = 14.sp, modifier = Modifier.padding(bottom = 32.dp))
            } else {

                TouchableOpacity(
                    onClick = { onReject?.invoke() }
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(
                            painterResource(id = R.drawable.icon_disconnect), contentDescription = "disconnect",
                            modifier = Modifier.size(65.dp)
                        )
                        Text(text = "拒绝", color= Color.White, fontSize = 14.sp, modifier = Modifier.padding(top = 10.dp))
                    }
                }

                TouchableOpacity(
                    onClick = {
                        onAnswer?.invoke()
                        acceptCalling = true
                    }
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(
                            painterResource(id = R.drawable.icon_connect), contentDescription = "connect",
                            modifier = Modifier.size(65.dp)
                        )
                        Text(text = "接听", color= Color.White, fontSize = 14.sp, modifier = Modifier.padding(top = 10.dp))
                    }
                }

            }
        }

        VSpacer()

        NavigationBarHolder()
    }

    // Composed after the Column rather than inside it, so it stays in composition exactly as long
    // as Ringing does.
    Ring()
}

@Preview
@Composable
fun PreviewRing() {
    // Preview data: a caller with only an id and a nickname, and a login with an empty token, in
    // room 0.
    val caller = SocialUser(id = 2, nickname = "唐太宗")
    val callee = LoginInfo(token = "", id = 1)
    
    val info = LocalCalleeRoomInfo(0, caller, callee)

    CompositionLocalProvider(LocalCalleeRoomInfoState provides info) {
        Ringing()
    }
}

/**
 * An incoming call (IM push 12/13): it rings until I answer or reject, then shows the call; it
 * ends when either side hangs up.
 */
class CalleeActivity : CallActivity() {

    /**
     * Lazy so the intent is read on first use; a missing extra yields 0. The same holds for
     * roomId.
     */
    private val callerId: Int by lazy { intent.getIntExtra(EXTRA_USER_ID, 0) }

    private val roomId: Int by lazy { intent.getIntExtra(EXTRA_ROOM_ID, 0) }

    /**
     * Observable state, so writing it recomposes PageContent. It stays null until socialUserDetail
     * succeeds with a non-null user.
     */
    internal val peer = mutableStateOf<SocialUser?>(null)

    override fun target(): Int = callerId

    override fun callId(): String = roomId.toString()

    override fun showSmallWindow(standalone: Boolean) = showCallWindow(peer.value, standalone)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two requests run one after the other on the IO coroutine. Failures are ignored, so
        // the screen keeps the placeholder caller and conversation stays unset.
        Coroutines.io {
            socialUserDetail(callerId).onSuccess { it?.let { user -> peer.value = user } }
            createConversation(callerId, true).onSuccess { conversation.value = it }
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Until the profile arrives, the caller is a SocialUser carrying only callerId.
        val other = peer.value ?: SocialUser(id = callerId)
        // Keyed on the call state, so it reruns each time the value changes. Only state 3 is acted
        // on: it is treated as the other side hanging up and closes this side.
        LaunchedEffect(callState.intValue) {
            if (callState.intValue == 3) {
                Toaster.show("对方已挂断")
                hangup()
            }
        }
        CompositionLocalProvider(
            LocalCalleeRoomInfoState provides LocalCalleeRoomInfo(roomId, other, loginInfo.value),
            LocalCallType provides callType,
        ) {
            // State 2 means answered. Every other value, including 3 before hangup takes effect,
            // keeps the ringing screen.
            if (callState.intValue == 2) {
                ConnectedCall(other)
            } else {
                // Reject enters the room and then hangs up, in that order. Answer enters the room,
                // sends CMD_ANSWERED, sets the state to 2 so the next recomposition shows
                // ConnectedCall, and starts AVCallTiming.
                Ringing(
                    Modifier.fillMaxSize(),
                    callType,
                    onReject = {
                        enterRoom(roomId)
                        hangup()
                    },
                    onAnswer = {
                        enterRoom(roomId)
                        trtc.sendCustomCmdMsg(CMD_ANSWERED, null, true, true)
                        callState.intValue = 2
                        AVCallTiming.start()
                    },
                )
            }
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_ROOM_ID = "room_id"

        /** Rings for a call of [type] (1 voice, 2 video) from [userId] in room [roomId]. */
        fun start(context: Context, type: Int, userId: Int, roomId: Int) {
            // FLAG_ACTIVITY_NEW_TASK allows this to be called from a context that is not an
            // activity. The type extra uses the literal key "type" rather than a constant from
            // this companion.
            context.startActivity(
                Intent(context, CalleeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("type", type)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_ROOM_ID, roomId)
            )
        }
    }
}

