/*
 * Shows the outcome of a blind-box draw inside a translucent host activity. The "type" extra
 * chooses a person result or an info result, and "cishu" chooses a single-item or a multi-item
 * dialog. The companion packs these values and the user or info lists into a Bundle, which the
 * lazy properties read back with defaults. Dialog callbacks either start a conversation, which
 * forwards to chat and finishes the host, or set commentTarget. A non-null commentTarget opens a
 * bottom sheet that posts a reply and then clears the target.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.CreateCommentDialog
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.BlindBoxInfo
import com.selvovel.nuanxin.api.MangheCommentForm
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.createMangheComment
import java.util.ArrayList

class BlindBoxResult(
    host: TranslucentActivity,
    arguments: Bundle?
) : Behaviour(host, arguments) {
    companion object {

        fun start(
            context: Context,
            type: Int,
            cishu: Int,
            users: List<SocialUser>? = null,
            infos: List<BlindBoxInfo>? = null
        ) {
            context.startActivity(intent(context, type, cishu, users, infos))
        }

        fun intent(
            context: Context,
            type: Int,
            cishu: Int,
            users: List<SocialUser>? = null,
            infos: List<BlindBoxInfo>? = null
        ): Intent {
            // Null or empty lists are never stored, so the lazy readers below fall back to an
            // empty ArrayList and the dialogs cannot tell a missing list from an empty one.
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("cishu", cishu)
            if (!users.isNullOrEmpty()) {
                bundle.putParcelableArrayList("users", ArrayList(users))
            }
            if (!infos.isNullOrEmpty()) {
                bundle.putParcelableArrayList("infos", ArrayList(infos))
            }
            val intent = TranslucentActivity.intent(context, BlindBoxResult::class.java, bundle)
            // NEW_TASK lets start be called with a non-activity Context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }
    }

    /**
     * Type 0 renders the person result and 1 the info result; any other value leaves the centred
     * Box empty.
     */
    private val type by lazy { arguments?.getInt("type") ?: 0 }
    /**
     * getInt already returns 0 for an absent key, so the fallback of 1 applies only when the whole
     * Bundle is null; a Bundle without "cishu" yields 0 and takes the multi-result branch.
     */
    private val cishu by lazy { arguments?.getInt("cishu") ?: 1 }
    private val users by lazy {
        arguments?.getParcelableArrayList<SocialUser>("users") ?: ArrayList()
    }
    private val infos by lazy {
        arguments?.getParcelableArrayList<BlindBoxInfo>("infos") ?: ArrayList()
    }

    /**
     * On success the chat screen opens for the returned conversation and this result screen
     * closes.
     */
    private val opCreateConversation by lazy {
        AsyncOperation(
            host as BaseActivity, true,
            { id: Int -> createConversation(id, true) }
        ) { conversation, _ ->
            ChatActivity.forward(host, conversation)
            host.finish()
        }
    }

    /**
     * Only shows a toast on success; by then the sheet is already gone, because the callback
     * clears commentTarget right after starting the call.
     */
    internal val opCreateComment by lazy {
        AsyncOperation(host as BaseActivity, true, { form: MangheCommentForm ->
            createMangheComment(form)
        }) { _, _ ->
            Toaster.show("回复成功！")
        }
    }

    /**
     * Holds the info being replied to; a non-null value shows the comment sheet in
     * BuildInfoResult, and it is reset on dismiss or after submit.
     */
    internal val commentTarget: MutableState<BlindBoxInfo?> = mutableStateOf(null)

    @Composable
    override fun Build() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            when (type) {
                0 -> {
                    BuildPersonResult()
                }

                1 -> {
                    BuildInfoResult()
                }
            }
        }
    }

    @Composable
    private fun BuildPersonResult() {
        val context = LocalContext.current
        if (cishu == 1) {
            // Only the first user is shown; with an empty list nothing is drawn and the host stays
            // open over an empty Box.
            users.firstOrNull()?.let { user ->
                CatchPersonBlindBoxDialog(
                    onDismissRequest = { host.finish() },
                    onCreateConversation = { opCreateConversation.call(user.id) },
                    onPersonClick = { UserMainPageActivity.forward(context, user.id) },
                    person = user
                )
            }
        } else {
            CatchPeopleBlindBoxDialog(
                onDismissRequest = { host.finish() },
                onCreateConversation = { opCreateConversation.call(it.id) },
                onPersonClick = { UserMainPageActivity.forward(context, it) },
                people = users
            )
        }
    }

    @Composable
    private fun BuildInfoResult() {
        if (cishu == 1) {
            infos.firstOrNull()?.let { info ->
                CatchInfoBlindBoxDialog(
                    modifier = Modifier
                        .fillMaxSize(),
                    onDismissRequest = { host.finish() },
                    onCreateComment = { commentTarget.value = info },
                    person = SocialUser(id = info.userId, nickname = info.nickname, avatar = info.avatar),
                    infoContent = info.content
                )
            }
        } else {
            CatchInfosBlindBoxDialog(
                modifier = Modifier
                    .fillMaxSize(),
                infos = infos,
                onDismissRequest = { host.finish() },
                onCreateComment = { commentTarget.value = it }
            )
        }

        // Reading commentTarget here makes each change recompose this block, which shows or hides
        // the sheet.
        commentTarget.value?.let { commentForm ->
            TheBottomSheet(
                onDismiss = { commentTarget.value = null }
            ) {
                CreateCommentDialog(
                    inputPlaceholder = "回复${commentForm.nickname}:",
                    callback = {
                        opCreateComment.call(MangheCommentForm(commentForm.id, it))
                        commentTarget.value = null
                    }
                )
            }
        }
    }
}
