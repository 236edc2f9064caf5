package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.api.dynamicDetail
import com.selvovel.nuanxin.api.fetchTreeHoleUnlockGift
import com.selvovel.nuanxin.api.flirtUser
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamicComment
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue

class DynamicDetailActivity : BaseActivity() {
    /**
     * Defaults to 0 when the extra is missing.
     */
    val dynamicId by lazy { intent.getIntExtra("dynamic_id", 0) }
    private val isTreeHole by lazy { intent.getBooleanExtra("is_tree_hole", false) }
    val modifications = mutableIntStateOf(0)
    val dynamic = mutableStateOf<Dynamic?>(null)

    @Composable
    override fun TopBar() {
        // 不需要顶部栏
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The drawable background shows through because the page itself is drawn transparent.
        Background(R.drawable.main_bg1)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The modifications counter is a refetch trigger. Each successful comment or like
        // increments it, which restarts this effect and reloads the detail. If the fetch fails,
        // the previously loaded dynamic stays on screen.
        LaunchedEffect(modifications.intValue, dynamicId) {
            Coroutines.io {
                dynamicDetail(dynamicId)
                    .getOrNull()?.let { dynamic.value = it }
            }
        }

        val giftTarget = remember { mutableStateOf<Dynamic?>(null) }
        val unlockTarget = remember { mutableStateOf<TreeHoleProfileUnlockTarget?>(null) }
        val unlockGiftData = remember { mutableStateOf<TreeHoleUnlockGiftData?>(null) }
        val userInfo = useAsyncValue { getUserInfo() }
        val resolveUnlockOperation = remember {
            AsyncOperation(this, loading = true, { target ->
                fetchTreeHoleUnlockGift(target.dynamicId, target.userId)
            }, onSuccess = { data, _ ->
                when {
                    // When is_shudong_unlock is 1, no gift is required. The sheet closes and the
                    // profile opens directly.
                    data.is_shudong_unlock == 1 -> {
                        unlockTarget.value = null
                        UserMainPageActivity.forward(
                            this,
                            data.to_user_id,
                        )
                    }

                    // The gift dialog is only reached when is_yunxu is 1 and gift_list is
                    // non-empty. The first() calls on gift_list further down depend on this check.
                    data.is_yunxu == 1 && data.gift_list.isNotEmpty() -> {
                        unlockGiftData.value = data
                    }

                    else -> {
                        unlockTarget.value = null
                        Toaster.show("暂未配置解锁礼物")
                    }
                }
            })
        }
        // This sends one unit of the first listed gift, tied to the dynamic. On success it clears
        // both unlock states and opens the receiver's profile.
        val sendUnlockGiftOperation = remember {
            AsyncOperation(this, loading = true, { giftData ->
                httpSendGift(
                    giftData.gift_list.first().id,
                    giftData.to_user_id,
                    1,
                    giftData.dongtai_id,
                ).map { true }
            }, onSuccess = { _: Boolean, giftData ->
                unlockTarget.value = null
                unlockGiftData.value = null
                dynamic.value = dynamic.value?.let {
                    // The unlocked user is target_user_id when it is positive, otherwise
                    // to_user_id. The local copy is marked so the comment list updates without
                    // waiting for a refetch.
                    markTreeHoleCommentUserUnlocked(
                        it,
                        giftData.target_user_id?.takeIf { userId -> userId > 0 }
                            ?: giftData.to_user_id,
                    )
                }
                UserMainPageActivity.forward(this, giftData.to_user_id)
            })
        }

        // For a comment, the unlock target is its user_id when positive, otherwise user_info.id. A
        // reply passes its parent's id, and a top-level comment passes 0.
        DynamicDetailActivityBody(
            modifier = Modifier.fillMaxSize(),
            back = { onBackPressed() },
            dynamic = dynamic.value,
            forkUser = { flirtUser.call(dynamic.value!!.user_id) },
            showMedia = remember {
                { cover: String, images: List<String> ->
                    val index = images.indexOf(cover)
                    MediaPreviewActivity.forward(
                        this,
                        index,
                        images.map {
                            Uri.parse(it)
                        },
                    )
                }
            },
            submiteComment = { text, reply ->
                createComment.call(
                    CreateCommentForm(
                        dynamicId,
                        text,
                        reply?.id ?: 0,
                    )
                )
            },
            toggleLike = {
                toggleLikeDynamic.call(dynamicId)
            },
            toggleLikeComment = {
                toggleLikeComment.call(it)
            },
            sendGift = remember {
                { target: Dynamic ->
                    giftTarget.value = target
                }
            },
            resolveUnlockProfile = { target ->
                unlockTarget.value = TreeHoleProfileUnlockTarget(dynamicId = target.id)
                unlockGiftData.value = null
                resolveUnlockOperation.call(unlockTarget.value!!)
            },
            resolveUnlockCommentUser = { comment ->
                val targetUserId = comment.user_id?.takeIf { it > 0 } ?: comment.user_info.id
                unlockTarget.value = TreeHoleProfileUnlockTarget(
                    dynamicId = comment.dongtai_id,
                    userId = targetUserId,
                )
                unlockGiftData.value = null
                resolveUnlockOperation.call(unlockTarget.value!!)
            },
            isTreeHole = isTreeHole,
        )

        // The gift sheet is shown while giftTarget is set. It is cleared only on a successful
        // send, so a failed send leaves the sheet open for a retry.
        giftTarget.value?.let { dynamic ->
            TheBottomSheet(
                onDismissRequest = remember { { giftTarget.value = null } },
            ) {
                GiftDialog(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f),
                    giftList = userInfo.data.value.result
                        ?: LoginInfo("", 0, balance = 0f),
                    sendGift = { gift, count ->
                        Coroutines.io {
                            // The network call runs on the IO dispatcher, and the result is
                            // handled back on the UI dispatcher.
                            httpSendGift(gift.id, dynamic.user_id, count).apply {
                                Coroutines.ui {
                                    if (isSuccess) {
                                        giftTarget.value = null
                                        Toaster.show("送礼成功")
                                    } else {
                                        // Reached only when the result is a failure, so
                                        // exceptionOrNull() is non-null here.
                                        Toaster.show(exceptionOrNull()!!.message)
                                    }
                                }
                            }
                        }
                    },
                    toWallet = {
                        WalletActivity.forward(this@DynamicDetailActivity)
                    },
                )
            }
        }

        if (unlockTarget.value != null) {
            TheBottomSheet(
                onDismissRequest = remember {
                    {
                        // Both states are cleared together, so the next unlock starts again from a
                        // fresh fetch.
                        unlockTarget.value = null
                        unlockGiftData.value = null
                    }
                },
            ) {
                // The sheet opens as soon as unlockTarget is set, but it stays empty until the
                // unlock data arrives.
                unlockGiftData.value?.let { giftData ->
                    val giftName = giftData.gift_list.first().name
                    val giftScore = giftData.gift_list.first().score
                    GiftRequiredDialogContent(
                        giftName = giftName,
                        giftScore = giftScore,
                        action = {
                            sendUnlockGiftOperation.call(giftData)
                        },
                        cancel = remember {
                            {
                                unlockTarget.value = null
                                unlockGiftData.value = null
                            }
                        },
                        title = "赠送礼物解锁主页",
                        description = "需要赠送「${giftName}」(${giftScore}钻石)才能查看Ta的主页",
                        confirmText = "赠送并查看",
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read by dynamicId and isTreeHole.
         */
        fun forward(context: Context, id: Int, isTreeHole: Boolean = false) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("dynamic_id", id)
            intent.putExtra("is_tree_hole", isTreeHole)
            context.startActivity(intent)
        }
    }

    /**
     * These operations are lazy so they are built only after the activity exists. Passing false
     * runs them without the loading state that the unlock operations use.
     */
    private val createComment: AsyncOperation<CreateCommentForm, Boolean> by lazy {
        AsyncOperation(this, false, {
            createDynamicComment(it.dynamicId, it.content, it.parentCommentId)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    private val toggleLikeDynamic: AsyncOperation<Int, Boolean> by lazy {
        AsyncOperation(this, false, {
            toggleLikeOnDynamic(it)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    private val toggleLikeComment: AsyncOperation<DynamicComment, Boolean> by lazy {
        AsyncOperation(this, false, {
            toggleLikeOnDynamicComment(it.dongtai_id, it.id)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    private val flirtUser: AsyncOperation<Int, Conversation> by lazy {
        // Only the conversation returned by createConversation reaches onSuccess. The result of
        // flirtUser is not used.
        AsyncOperation(this, false, { id ->
            flirtUser(id)
            createConversation(id)
        }, onSuccess = { it, _ ->
            ChatActivity.flirt(
                this,
                it
            )
        })
    }
}
