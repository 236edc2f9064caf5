/*
 * Stacks the peer's avatar, nickname and call timer under the status bar, and keeps a three-column
 * control grid near the bottom above the navigation bar spacing. The grid holds six cells, so it
 * forms two rows. The mute and ringtone flags only choose icons, and taps are handled by the
 * callbacks passed in.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.CSpring
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.trtc.AVCallTiming

/**
 * A connected voice call: the other party, the duration, and the controls (mute, speaker, gift;
 * hang up and recharge).
 */
@Composable
fun VoiceCalling(
    modifier: Modifier = Modifier,
    peer: SocialUser,
    mute: Boolean,
    ringtone: Boolean,
    onMute: () -> Unit,
    onRingtone: () -> Unit,
    onSendGift: () -> Unit,
    onHangup: () -> Unit,
    onRecharge: (() -> Unit)?,
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        StatusBarHolder()
        VSpacer(72.dp)
        // A null avatar or nickname falls back to an empty string.
        Avatar(url = peer.avatar ?: "", size = 85.dp)
        VSpacer(24.dp)
        Text(text = peer.nickname ?: "", color = Color.White, fontSize = 20.sp)
        VSpacer()
        Text(text = AVCallTiming.text(), color = Color(0xFFECE2FB), fontSize = 14.sp)
        CSpring()
        // Row one holds mute, ringtone and gift; row two holds the fourth cell, hang-up and
        // recharge.
        LazyVerticalGrid(
            GridCells.Fixed(3),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The mute icon is chosen here from mute; the item builder gets only the callback and
            // the icon.
            item { VoiceCallingMuteItem(onMute, if (mute) R.mipmap.ic_call_muted else R.mipmap.ic_call_mute)(this) }
            item {
                // This cell is built inline: the click handler wraps onRingtone, and the icon
                // follows the ringtone flag.
                TouchableOpacity(contentAlignment = Alignment.Center, onClick = AvCallRingtoneClick(onRingtone), content = { AvCallRingtoneIcon(ringtone)() })
            }
            item { VideoCallingSendGiftItem(onSendGift)(this) }
            item(content = ComposableSingletonsAVCallKt32.lambda9)
            item { VoiceCallingHangupItem(onHangup)(this) }
            // onRecharge may be null and is passed on as it is.
            item { VoiceCallingRechargeItem(onRecharge)(this) }
        }
        VSpacer(32.dp)
        NavigationBarHolder()
    }
}
