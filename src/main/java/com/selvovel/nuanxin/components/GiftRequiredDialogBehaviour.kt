/*
 * Shows a translucent dialog asking the user to send a gift before messaging someone, then sends
 * it and opens the chat. start packs a Conversation into a Bundle and launches
 * TranslucentActivity, which hosts this behaviour; the behaviour reads the Conversation back
 * lazily. Build renders GiftRequiredDialogContent: its send button runs the async operation, and
 * its close button finishes the host. When the operation succeeds, it forwards to ChatActivity
 * with the new conversation and closes the dialog.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.httpSendGift
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer

class GiftRequiredDialogBehaviour(
    host: TranslucentActivity,
    arguments: Bundle?
) : Behaviour(host, arguments) {
    /**
     * Reads the parcelable under the key that start writes. The !! throws if the bundle or the
     * entry is absent, so this behaviour must be launched through start.
     */
    internal val conversation: Conversation by lazy {
        arguments?.getParcelable("conversation")!!
    }

    companion object {
        fun start(context: Context, conversation: Conversation) {
            context.startActivity(
                TranslucentActivity.intent(
                    context,
                    GiftRequiredDialogBehaviour::class.java,
                    Bundle().apply {
                        putParcelable("conversation", conversation)
                    }
                ).apply {
                    // NEW_TASK lets start work from a non-Activity Context. SINGLE_TOP reuses an
                    // instance already at the top instead of stacking another.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            )
        }
    }

    // Sends the required gift, then opens the chat with the recipient
    private val opSendGiftAndChat by lazy {
        // Inside runCatching, each getOrThrow turns a failed Result into a failed outer Result.
        // The conversation is therefore created only after the gift (quantity 1) is sent, and the
        // success handler receives the created conversation.
        AsyncOperation(
            host as BaseActivity,
            true,
            { _: Unit ->
                runCatching {
                    httpSendGift(conversation.gift_id, conversation.to_user_id, 1).getOrThrow()
                    createConversation(conversation.to_user_id, true).getOrThrow()
                }
            },
        ) { conv, _: Unit ->
            ChatActivity.forward(host, conv)
            // Closing the host after forwarding keeps the dialog from reappearing when the user
            // returns from the chat.
            host.finish()
        }
    }

    @Composable
    override fun Build() {
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 0.dp),
            Alignment.Center,
        ) {
            // A null gift_name falls back to a fixed label. The score is passed as text, so a
            // score of 50 appears as "50" inside the description.
            GiftRequiredDialogContent(
                conversation.gift_name ?: "礼物",
                conversation.gift_score.toString(),
                { opSendGiftAndChat.call(Unit) },
                { host.finish() })
        }
    }
}

@Composable
fun GiftRequiredDialogContent(
    giftName: String,
    giftScore: String,
    onSend: () -> Unit,
    onCancel: () -> Unit,
    title: String = "赠送礼物解锁私信",
    description: String = "需要赠送「$giftName」(${giftScore}钻石)才能与Ta私信",
    sendLabel: String = "赠送并私信",
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF191B1D), RoundedCornerShape(16.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        VSpacer(16.dp)
        Text(description, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
        VSpacer(24.dp)
        TouchableOpacity(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFFFF5700), RoundedCornerShape(22.dp)),
            contentAlignment = Alignment.Center,
            onClick = onSend
        ) {
            Text(sendLabel, color = Color.White, fontSize = 16.sp)
        }
        VSpacer(12.dp)
        TouchableOpacity(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            contentAlignment = Alignment.Center,
            onClick = onCancel
        ) {
            // The cancel button shows only an icon, so its contentDescription supplies the
            // accessible label.
            Icon(
                Icons.Default.Close,
                contentDescription = "取消",
                tint = Color.White.copy(alpha = 0.5f)
            )
        }
    }
}
