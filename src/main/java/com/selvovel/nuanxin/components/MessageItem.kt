/*
 * Renders one chat row from its list index: the item is cast to ChatMessage and drawn either as a
 * notice card or as a centered column with a timestamp above a message card. All inputs are
 * constructor fields fixed at build time, and the lazy list passes in the index, so items must
 * line up with the list's indices.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.UserDecorationBundle
import com.selvovel.nuanxin.utils.prettyTimestamp

class MessageItem(
    private val items: List<Any?>,
    private val conversation: Conversation,
    private val knowEachOther: Boolean,
    private val context: Context,
    private val target: SocialUser?,
    private val loginInfo: LoginInfo,
    private val myDecorations: UserDecorationBundle,
    private val targetDecorations: UserDecorationBundle,
    private val onViewUser: (Int) -> Unit,
    private val onTapMessage: (ChatMessage) -> Unit,
    private val onDeleteMessage: (ChatMessage) -> Unit,
    private val onRevokeMessage: (ChatMessage) -> Unit,
) {
    /**
     * Every item reached here must be a ChatMessage, because the cast throws otherwise; an index
     * outside items also throws.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val message = items[index] as ChatMessage
        // Types 6 and 8 are shown as notices instead of message cards
        if (message.type == 6 || message.type == 8) {
            ChatNoticeCard(
                conversation = conversation,
                model = message
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Multiplying by 1000L makes the product a Long before formatting, so a createtime
                // of 5 is passed as 5000.
                Text(
                    text = prettyTimestamp(message.createtime * 1000L),
                    color = Color(0x66E0E0E0),
                    fontSize = 12.sp
                )
                // The sender test user_id == loginInfo.id picks self, the decoration bundle and
                // blurring, so another user's avatar is blurred only when knowEachOther is false.
                // The profit hint needs a matching package name and a target that is null or has
                // is_kefu other than 1. Each callback wrapper is remembered with the callback and
                // message as keys, so it is rebuilt only when either changes.
                ChatMessageCard(
                    conversation = conversation,
                    loginInfo = loginInfo,
                    model = message,
                    self = message.user_id == loginInfo.id,
                    decorations = if (message.user_id == loginInfo.id) myDecorations else targetDecorations,
                    showProfitHint = context.packageName == "com.liaoxin.rchz" && (target == null || target.is_kefu != 1),
                    blurAvatar = !knowEachOther && message.user_id != loginInfo.id,
                    onAvatarTapped = remember(onViewUser, message) { ViewUserAction(onViewUser, message) },
                    onTapped = remember(onTapMessage, message) { TapMessageAction(onTapMessage, message) },
                    onDelete = remember(onDeleteMessage, message) { DeleteMessageAction(onDeleteMessage, message) },
                    onRevoke = remember(onRevokeMessage, message) { RevokeMessageAction(onRevokeMessage, message) }
                )
            }
        }
    }
}
