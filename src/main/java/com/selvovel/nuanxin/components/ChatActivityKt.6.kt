package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VerticalCompoundText
import com.selvovel.nuanxin.api.LoginInfo

// The bottom action panel of the chat screen, which lays out its action buttons in a single spaced row.
@Composable
fun MoreActionPanel(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    knowEachOther: Boolean = true,
    remaining: Int = 240,
    // 图片
    onPickImage: () -> Unit = {},
    // 礼物
    onPickGift: () -> Unit = {},
    // 探秘
    onInspectWechat: () -> Unit = {},
    // 冒险
    onAdventure: () -> Unit = {},
    // 关注
    onToggleFocus: () -> Unit = {},
    // 特权
    onSendVip: () -> Unit = {},
    onRequestRemoveMask: () -> Unit = {},
    isFollowed: Boolean = false,
) {
    // SpaceBetween spreads however many buttons are present, four to six depending on the flag and
    // knowEachOther, across the full width.
    Row(
        modifier = modifier
            .background(Color(0xFF1A1A1A))
            .padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        TouchableOpacity(onClick = onSendVip) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_vip,
                content = { Text("特权") }
            )
        }

        TouchableOpacity(onClick = onPickGift) {
            VerticalCompoundText(icon = R.mipmap.ic_chat_input_gift, content = { Text("礼物") })
        }

        // Build flag; when false the image button is left out entirely rather than disabled.
        if (BuildConfig.FEATURE_IMAGE_MSG) {
            TouchableOpacity(onClick = onPickImage) {
                VerticalCompoundText(
                    icon = R.mipmap.ic_chat_more_action_photo,
                    content = { Text("图片") }
                )
            }
        }

        // One callback both follows and unfollows; only the label reflects isFollowed.
        TouchableOpacity(onClick = onToggleFocus) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_toggle_focus,
                content = { Text(if (isFollowed) "已关注" else "关注") }
            )
        }

        TouchableOpacity(onClick = onAdventure) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_adventure,
                content = { Text("冒险") }
            )
        }

        // Shown only while the two users don't know each other. The click handler is remembered
        // against remaining and onRequestRemoveMask, so each countdown change rebuilds it; a
        // handler kept across ticks would test an old remaining value.
        if (!knowEachOther) {
            // Removing the mask is only allowed once the remaining time has run out
            val onApplySenseChat = remember(key1 = remaining, onRequestRemoveMask) {
                {
                    // Zero or negative counts as run out; a positive value only shows a toast and
                    // never calls the callback.
                    if (remaining > 0) {
                        Toaster.show("还未到时间哦~")
                    } else {
                        onRequestRemoveMask()
                    }
                }

            }

            TouchableOpacity(
                onClick = onApplySenseChat
            ) {
                VerticalCompoundText(
                    icon = R.mipmap.ic_chat_more_action_open_sense_chat,
                    content = { Text("去马赛克", color = Color(0xFFFFB109)) }
                )
            }
        }
    }
}
