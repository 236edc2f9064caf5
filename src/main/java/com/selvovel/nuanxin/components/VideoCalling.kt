/*
 * Lays out a connected video call as layers in a Box. A full-screen renderer keyed by the peer's
 * id sits at the back. Over it a column shows the name, the call timer and a 96×128 dp corner
 * renderer at the top, and an optional text-input row and a five-column control grid at the
 * bottom. Two remembered states tie the parts together: inputMode, which the grid content receives
 * and which decides whether the input row exists, and input, the text being typed. The send button
 * hands the text on and clears it, and mute picks which icon the mute cell shows.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.trtc.AVCallTiming
import com.tencent.trtc.TRTCCloud

/**
 * A connected video call: the other party's video over the screen, mine in a corner, the duration
 * and the controls. With a [miniChatConversation] the first control opens a text input whose
 * messages go to [onSendTextMsg]; without one it opens the beauty settings.
 */
@Composable
fun VideoCalling(
    modifier: Modifier = Modifier,
    trtc: TRTCCloud,
    peer: SocialUser,
    frontCamera: Boolean,
    mute: Boolean,
    ringtone: Boolean,
    miniChatConversation: Conversation?,
    onModifyBeautySettings: () -> Unit,
    onMute: () -> Unit,
    onRingtone: () -> Unit,
    onSwitchCamera: () -> Unit,
    onSendGift: () -> Unit,
    onHangup: () -> Unit,
    onRecharge: () -> Unit,
    onSendTextMsg: ((String) -> Unit)?,
) {
    // Handed to VideoCallingGridContent as the state object rather than its value, so the grid can
    // switch the input row on and off.
    val inputMode = remember { mutableStateOf(false) }
    // Remembered outside the if, so typed text survives while inputMode toggles; it is emptied
    // only after a send.
    val input = remember { mutableStateOf("") }
    Box(modifier) {
        // Drawn first, so everything in the Column below lies on top of the peer's video.
        TRTCVideoRenderer(Modifier.fillMaxSize(), trtc, peer.id.toString(), true)
        Column(Modifier.fillMaxSize()) {
            StatusBarHolder()
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Column {
                    Text(peer.nickname ?: "", color = Color.White, fontSize = 16.sp)
                    Text(AVCallTiming.text(), color = Color.White, fontSize = 13.sp)
                }
                // Only this renderer receives frontCamera.
                TRTCVideoRenderer(Modifier.size(96.dp, 128.dp), trtc, "", false, frontCamera)
            }
            // Takes all the height left over, pushing the input row and the grid to the bottom of
            // the screen.
            Box(Modifier.weight(1f))
            if (inputMode.value) {
                // Built on each composition of the row from the nullable onSendTextMsg.
                val send = VideoCallingSendTextMsgCallback(onSendTextMsg)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TheTextField(
                        Modifier
                            .weight(1f)
                            .height(36.dp)
                            .background(Color(0x66000000), RoundedCornerShape(18.dp))
                            .padding(horizontal = 12.dp),
                        value = input.value,
                        placeholder = "说点什么呢？",
                        onValueChange = { input.value = it },
                        singleLine = true,
                        textColor = Color.White,
                        placeholderColor = Color(0x99FFFFFF),
                    )
                    // Sends the current text, then clears the field; the order matters, as
                    // clearing first would send an empty string.
                    TouchableOpacity(
                        Modifier
                            .background(Color(0xFFFF5700), RoundedCornerShape(50))
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        onClick = {
                            send(input.value)
                            input.value = ""
                        },
                        content = ComposableSingletonsAVCallKt25.lambda31,
                    )
                }
            }
            // Five fixed columns; the cells from the three builders below fill them in order, row
            // after row.
            LazyVerticalGrid(
                GridCells.Fixed(5),
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Each builder returns a grid-scope block that is invoked at once with this grid's
                // scope, so these cells come before the recharge and hang-up cells.
                VideoCallingGridContent(
                    miniChatConversation, inputMode, onModifyBeautySettings,
                    onMute, if (mute) R.mipmap.ic_call_muted else R.mipmap.ic_call_mute,
                    onRingtone, ringtone, onSwitchCamera, onSendGift,
                )(this)
                AvCallRechargeGrid(onRecharge)(this)
                AvCallHangupGrid(onHangup)(this)
            }
        }
    }
}
