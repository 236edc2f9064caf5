/*
 * Renders one chat message as a row of avatar, optional nickname and a body chosen by the
 * message's numeric type, mirrored by whether the current user sent it. The own-message side takes
 * its name and avatar from loginInfo, and the other side takes them from conversation. A tap on
 * the body calls onTapped, and a tap on the avatar calls onAvatarTapped. A long press stores the
 * press point in remembered state and opens a dropdown whose menu ids route to onRevoke or
 * onDelete. Voice messages read the currently playing message id from a composition local to
 * decide their playing flag.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.TheDropdown
import com.selvovel.nuanxin.ThePopupMenu
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.composables.UserDecorationBundle

/**
 * Every callback is optional; a null one makes its gesture or menu item do nothing. The self flag
 * picks the layout, the side the name and avatar come from, and whether the revoke item is
 * offered.
 */
@Composable
fun ChatMessageCard(modifier: Modifier = Modifier, conversation: Conversation, loginInfo: LoginInfo, model: ChatMessage, self: Boolean, decorations: UserDecorationBundle, showProfitHint: Boolean = false, showName: Boolean = true, blurAvatar: Boolean = false, onAvatarTapped: (() -> Unit)? = null, onTapped: (() -> Unit)? = null, onDelete: (() -> Unit)? = null, onRevoke: (() -> Unit)? = null){
    // May be null when no provider is present; only the voice branch reads it, and it treats null
    // as not playing.
    val localChatState = LocalChatStateProvider.current
    // Shared by the long-press handler, which sets it, and TheDropdown, which is handed the same
    // holder; it is remembered per card, so each message has its own menu state.
    val showDropdown = remember { mutableStateOf(false) }
    // Holds the long-press point in dp; only its x survives into the dropdown anchor, because y is
    // replaced below.
    val offset = remember { mutableStateOf(DpOffset.Zero) }
    // Keyed on self and model, so the menu list is rebuilt when either changes rather than on
    // every recomposition. Menu id 0 is the optional revoke item and id 1 is delete, which is
    // always present.
    val dropdownMenus = remember(self, model) {
        listOfNotNull(
            // only own text, image, type 3 and voice messages can be revoked
            if (self && model.type.let { it == 1 || it == 2 || it == 3 || it == 11 }) ThePopupMenu(0, "撤回") else null,
            ThePopupMenu(1, "删除")
        ).toTypedArray()
    }
    // Both branches build the same column and avatar. Only their order, width and data source
    // differ: own messages fill the width and put the avatar last, so it sits at the right.
    if (self) {
        Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // A missing login nickname shows as "???", while the other side's missing nickname
            // shows as an empty string.
            val nickname = loginInfo.nickname?:"???"
            // Inside this branch self is true, so the column always aligns its children to the end
            // edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = if (self) {
                Alignment.End
            } else {
                Alignment.Start
            }) {
                if (showName) {
                    Text(text = nickname, color = Color(0x99E0E0E0), fontSize = 12.sp)
                    VSpacer()
                }
                // Keying pointerInput on onTapped restarts the gesture detector when a new tap
                // lambda arrives, so the tap never calls a stale callback. The press point arrives
                // in pixels and toDp converts it with the current density; for example, 120px at
                // density 3 becomes 40dp.
                Box(modifier = Modifier.pointerInput(onTapped) {
                    // a tap opens the message, a long press shows the menu at the press point
                    detectTapGestures(
                        onLongPress = {
                            offset.value = DpOffset(it.x.toDp(), it.y.toDp())
                            showDropdown.value = true
                        },
                        onTap = { onTapped?.invoke() }
                    )
                }, contentAlignment = Alignment.TopStart) {
                    // Dispatches on model.type: 1 is text, 2 is image, 4 is gift, 9 and 10 are
                    // voice and video call records, and 11 is voice. Types 30, 35 and 36 go to the
                    // adventure composables, and anything else gets the placeholder text.
                    when (model.type) {
                        1 -> {
                            // A type-1 message must carry non-null text; the !! throws a
                            // NullPointerException otherwise.
                            ChatTextMsg(text = model.content.text!!, self = self, showProfitHint = showProfitHint, bubble = decorations.bubble)
                        }
                        2 -> {
                            ChatImageMsg(image = model.content.image!!)
                        }
                        4 -> {
                            val giftName = model.content.gift_name
                            val giftIconImage = model.content.gift_icon_image
                            val giftNum = model.content.gift_num
                            // gift_num is parsed from a string. Null falls back to "1", so num is
                            // 1, and a non-numeric value makes toInt throw.
                            ChatGiftMsg(name = giftName ?: "???", image = giftIconImage ?: "", num = (giftNum ?: "1").toInt())
                        }
                        9 -> {
                            ChatVoiceCallMsg(text = model.content.text ?: "", self = self, bubble = decorations.bubble)
                        }
                        10 -> {
                            ChatVideoCallMsg(text = model.content.text ?: "", self = self, bubble = decorations.bubble)
                        }
                        11 -> {
                            // The duration defaults to 0 when absent. playing is true only when a
                            // chat state exists and its current playing id equals this message's
                            // id, so at most the matching card shows as playing.
                            ChatVoiceMsg(model = model.content.yuyin ?: "", duration = model.content.yuyinshichang?.let{ it.toInt() } ?: 0, self = self, playing = localChatState != null && localChatState.theCurrentPlayingVoiceMsg == model.id, bubble = decorations.bubble)
                        }
                        30 -> {
                            // The adventure type is required and throws if null, while a missing
                            // score becomes 0.
                            ChatAdventureMsg(type = model.content.maoxianyouxi_type!!, score = model.content.maoxianyouxi_score ?: 0)
                        }
                        35 -> {
                            // Unlike type 30, a missing adventure type here falls back to 0
                            // instead of throwing. Image, voice and voice duration are passed
                            // through possibly null.
                            ChatAdventureJoined(type = model.content.maoxianyouxi_type ?: 0, content = model.content.maoxianyouxi_content ?: "???", image = model.content.maoxianyouxi_image, voice = model.content.maoxianyouxi_yuyin, voiceDuration = model.content.maoxianyouxi_yuyin_shichang)
                        }
                        36 -> {
                            ChatAdventureRefused()
                        }
                        else -> {
                            // The placeholder goes through ChatTextMsg without showProfitHint, so
                            // it uses that parameter's default.
                            ChatTextMsg(text = "[该消息暂不支持]", self = self, bubble = decorations.bubble)
                        }
                    }
                    // The dropdown is composed only while the flag is true, so nothing is laid out
                    // for it until a long press.
                    if (showDropdown.value) {
                        // The anchor keeps the press x but fixes y at -24dp; a press at (40dp,
                        // 60dp) anchors at (40dp, -24dp).
                        TheDropdown(showPopup = showDropdown, anchorOffset = offset.value.copy(y = (-24).dp), menus = dropdownMenus, onUserSelected = { menu ->
                            when (menu.id) {
                                // Id 0 exists only when the revoke item was built, so onRevoke can
                                // only be reached for messages that offered it.
                                0 -> onRevoke?.invoke()
                                1 -> onDelete?.invoke()
                            }
                        })
                    }
                }
            }
            // A missing avatar becomes an empty string before it is handed to the avatar renderer.
            val avatar = loginInfo.avatar ?: ""
            TouchableOpacity(contentAlignment = Alignment.Center, onClick = { onAvatarTapped?.invoke() }) {
                // The helper returns a composable lambda, which is invoked at once to emit the
                // avatar inside the touchable.
                ChatMessageCardRenderAvatarLambda(avatar, blurAvatar)()
            }
        }
    } else {
        // For messages from the other side the caller's modifier is used without fillMaxWidth, and
        // the avatar comes first, so it sits at the left.
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            val avatar = conversation.avatar ?: ""
            TouchableOpacity(contentAlignment = Alignment.Center, onClick = { onAvatarTapped?.invoke() }) {
                ChatMessageCardRenderAvatarLambda(avatar, blurAvatar)()
            }
            // The other party's name comes from the conversation rather than the message, so every
            // incoming card in a conversation shows the same name.
            val nickname = conversation.nickname ?: ""
            // Here self is false, so the column always aligns to the start edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = if (self) {
                Alignment.End
            } else {
                Alignment.Start
            }) {
                if (showName) {
                    Text(text = nickname, color = Color(0x99E0E0E0), fontSize = 12.sp)
                    VSpacer()
                }
                // Same gesture handling as the own-message branch, sharing this card's dropdown
                // state and offset.
                Box(modifier = Modifier.pointerInput(onTapped) {
                    // a tap opens the message, a long press shows the menu at the press point
                    detectTapGestures(
                        onLongPress = {
                            offset.value = DpOffset(it.x.toDp(), it.y.toDp())
                            showDropdown.value = true
                        },
                        onTap = { onTapped?.invoke() }
                    )
                }, contentAlignment = Alignment.TopStart) {
                    // Same type dispatch and fallbacks as the own-message branch, with self passed
                    // as false to the bubble composables.
                    when (model.type) {
                        1 -> {
                            ChatTextMsg(text = model.content.text!!, self = self, showProfitHint = showProfitHint, bubble = decorations.bubble)
                        }
                        2 -> {
                            ChatImageMsg(image = model.content.image!!)
                        }
                        4 -> {
                            val giftName = model.content.gift_name
                            val giftIconImage = model.content.gift_icon_image
                            val giftNum = model.content.gift_num
                            ChatGiftMsg(name = giftName ?: "???", image = giftIconImage ?: "", num = (giftNum ?: "1").toInt())
                        }
                        9 -> {
                            ChatVoiceCallMsg(text = model.content.text ?: "", self = self, bubble = decorations.bubble)
                        }
                        10 -> {
                            ChatVideoCallMsg(text = model.content.text ?: "", self = self, bubble = decorations.bubble)
                        }
                        11 -> {
                            ChatVoiceMsg(model = model.content.yuyin ?: "", duration = model.content.yuyinshichang?.let{ it.toInt() } ?: 0, self = self, playing = localChatState != null && localChatState.theCurrentPlayingVoiceMsg == model.id, bubble = decorations.bubble)
                        }
                        30 -> {
                            ChatAdventureMsg(type = model.content.maoxianyouxi_type!!, score = model.content.maoxianyouxi_score ?: 0)
                        }
                        35 -> {
                            ChatAdventureJoined(type = model.content.maoxianyouxi_type ?: 0, content = model.content.maoxianyouxi_content ?: "???", image = model.content.maoxianyouxi_image, voice = model.content.maoxianyouxi_yuyin, voiceDuration = model.content.maoxianyouxi_yuyin_shichang)
                        }
                        36 -> {
                            ChatAdventureRefused()
                        }
                        else -> {
                            ChatTextMsg(text = "[该消息暂不支持]", self = self, bubble = decorations.bubble)
                        }
                    }
                    if (showDropdown.value) {
                        // Only the delete item reaches here for incoming messages, because the
                        // revoke item requires self.
                        TheDropdown(showPopup = showDropdown, anchorOffset = offset.value.copy(y = (-24).dp), menus = dropdownMenus, onUserSelected = { menu ->
                            when (menu.id) {
                                0 -> onRevoke?.invoke()
                                1 -> onDelete?.invoke()
                            }
                        })
                    }
                }
            }
        }
    }
}
