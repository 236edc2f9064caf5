package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RandomMatchedUserEvent
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.pipeiCancel
import com.selvovel.nuanxin.api.pipeiStart
import org.greenrobot.eventbus.Subscribe
import kotlin.Unit
import kotlin.collections.listOf

class RandomMatchActivity : BaseActivity(true) {
    private var isCancelled = false

    internal val login by lazy { mutableStateOf(useMemo(LoginInfo::class.java)) }
    internal val failed = mutableStateOf<Throwable?>(null)

    private val opPipeiStart by lazy {
        AsyncOperation<Unit, Boolean>(
            this,
            false,
            {
                pipeiStart()
            },
            {
                failed.value = it
            },
            { _, _ -> },
        )
    }
    private val opPipeiCancel by lazy {
        AsyncOperation<Unit, Boolean>(
            this,
            false,
            {
                pipeiCancel()
            },
            null,
            { _, _ -> finish() },
        )
    }
    /**
     * The success callback gets the input conversation id and puts it on the created conversation,
     * so the chat opens on the matched conversation.
     */
    private val opCreateConversation by lazy {
        AsyncOperation<String, Conversation>(
            this,
            false,
            {
                // Needs a logged-in user. The peer id is taken from the event's conversation id
                // and our own id. If none can be found, the operation fails instead of opening a
                // chat.
                val login = login.value!!
                val targetUserId = IMEngine.extractTargetUserIdFromConversationId(
                    it,
                    login.id
                ) ?: throw Exception("用户不存在")
                createConversation(targetUserId, true)
            },
            null,
            { conversation, conversationId ->
                ChatActivity.forward(
                    this,
                    conversation.copy(huihua_bianma = conversationId),
                    false,
                )
                finish()
            })
    }

    @Subscribe
    fun onRandomMatched(e: RandomMatchedUserEvent) {
        // Only acts while not cancelled, so a match event that arrives after cancel was pressed
        // never opens a chat.
        if (!isCancelled) {
            opCreateConversation.call(e.conversationId)
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // 背景
        val backgroundBrush = Brush.linearGradient(
            colors = listOf(
                Color(0xFF0B0E2A),
                Color(0xFF1A0E3E),
                Color(0xFF0D0B1A)
            )
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundBrush),
        )

        // Transparent so the gradient box drawn underneath stays visible.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() {
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white, {
            // Set before the cancel request so matches arriving while it is running are ignored.
            isCancelled = true
            opPipeiCancel.call(Unit)
        })
    }


    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            login.value?.avatar,
            failed.value,
            {
                // Clears the last error before retrying, so the body leaves its failure state.
                failed.value = null
                opPipeiStart.call(Unit)
            },
            {
                isCancelled = true
                opPipeiCancel.call(Unit)
            }
        )
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, RandomMatchActivity::class.java))
        }
    }
}
