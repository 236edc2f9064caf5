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

class GiftRequiredDialogBehaviour(
    host: TranslucentActivity,
    arguments: Bundle?
) : Behaviour(host, arguments) {
    internal val conversation: Conversation by lazy {
        // Throws if the activity was started without the "conversation" extra that start puts in.
        // It is read only on first access.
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
                    // Android requires this flag when context is not an Activity, such as the
                    // application context.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            )
        }
    }

    // Sends the required gift, then opens the chat with the recipient
    private val opSendGiftAndChat by lazy {
        AsyncOperation(
            host as BaseActivity,
            true,
            { _: Unit ->
                runCatching {
                    // The gift must be sent before the conversation is created. getOrThrow turns
                    // either failure into a failed result, so a failed send never opens the chat.
                    httpSendGift(conversation.gift_id, conversation.to_user_id, 1).getOrThrow()
                    createConversation(conversation.to_user_id, true).getOrThrow()
                }
            },
        ) { conv, _: Unit ->
            ChatActivity.forward(host, conv)
            // Closes the dialog so that going back from the chat does not return to it.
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
            GiftRequiredDialogContent(
                conversation.gift_name ?: "礼物",
                conversation.gift_score.toString(),
                { opSendGiftAndChat.call(Unit) },
                { host.finish() })
        }
    }
}
