package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncData
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.deleteDynamic
import com.selvovel.nuanxin.api.deleteFriend
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.api.socialUserDetail
import com.selvovel.nuanxin.api.toggleBlacking
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.api.userDynamics
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.api.userVideos
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.http.Http
import com.selvovel.nuanxin.utils.shift

class UserMainPageActivity : BaseActivity() {

    @Composable
    override fun TopBar() {
        //不需要顶部导航栏，这里用来覆盖父类的实现
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Always black, whatever colour the caller passes.
        super.Page(backgroundColor = Color.Black)
    }

    // Context.getUserId() of the SDK jar would clash with this getter.
    @get:JvmName("pageUserId")
    private val userId by lazy {
        // 0 when the extra is missing, and the loads then run with id 0.
        intent.getIntExtra("user_id", 0)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        val hud = LocalHud.current
        // Requires a stored `LoginInfo`, or this throws on first composition.
        val loginInfo = useMemo(LoginInfo::class.java)!!
        val userInfo = useAsyncValue { socialUserDetail(userId, 1) }
        val userImages = remember {
            mutableStateOf<List<PersonImage>?>(null)
        }
        val userVideos = remember {
            mutableStateOf<List<PersonVideo>?>(null)
        }
        val toBeDeleted = remember {
            mutableStateOf<Dynamic?>(null)
        }
        val showSubscribe = remember { mutableStateOf(false) }
        val onToggleSubscribe: (SocialUser) -> Unit = remember {
            { user ->
                hud?.show()
                Coroutines.io {
                    val result = toggleFocus(user.id)
                    Coroutines.ui {
                        if (result.isSuccess) {
                            // Writes a new copy of the loaded result so the state change
                            // recomposes the page. The value is derived from the `user` passed in
                            // at click time, and `!!` requires the details to have loaded.
                            userInfo.data.value = AsyncData.success(userInfo.data.value.result!!.copy(is_guanzhu = user.is_guanzhu.shift(0, 1)))
                        } else {
                            Toaster.show(result.exceptionOrNull()!!.message)
                        }
                        hud?.hide()
                    }
                }
            }
        }
        val onDeleteFriend: (SocialUser) -> Unit = remember {
            { user ->
                hud?.show()
                Coroutines.io {
                    val result = deleteFriend(user.id)
                    Coroutines.ui {
                        if (result.isSuccess) {
                            // Same pattern as the follow toggle: only `is_friend` changes, on a
                            // copy of the current result.
                            userInfo.data.value = AsyncData.success(userInfo.data.value.result!!.copy(is_friend = user.is_friend.shift(0, 1)))
                        } else {
                            Toaster.show(result.exceptionOrNull()!!.message)
                        }
                        hud?.hide()
                    }
                }
            }
        }


        // Keyed on `userId`, so the loads run once per page. The three requests run one after
        // another. A failed request leaves its list null (not loaded) and does not stop the later
        // ones.
        LaunchedEffect(userId) {
            Coroutines.io {
                val images = userImages(userId).getOrNull()
                if (images != null) {
                    userImages.value = images
                }
                val videos = userVideos(userId).getOrNull()
                if (videos != null) {
                    userVideos.value = videos
                }
                val dynamic = userDynamics(userId, page = 1).getOrNull()
                if (dynamic != null) {
                    userDynamics.value = dynamic.data
                }
            }

        }
        Body(
            modifier = Modifier.fillMaxSize(),
            user = userInfo.data.value.result,
            userImages = userImages.value,
            userVideos = userVideos.value,
            userDynamics = userDynamics.value,
            onChat = { opChat.call(userId) },
            onDeleteFriend = remember(userInfo) { { onDeleteFriend(userInfo.data.value.result!!) } },
            onDeleteDynamic = remember { { dynamic: Dynamic -> toBeDeleted.value = dynamic } },
            onAddToFriend = { opAdd2Friend.call(userId) },
            onBackPressed = { finish() },
            onToggleSubscribe = remember(userInfo) { { onToggleSubscribe(userInfo.data.value.result!!) } },
            onSendGift = remember { { showSubscribe.value = true } },
            onReport = { ReportActivity.forward(this, userId) },
            onToggleBlacking = { opToggleBlacking.call(userId) },
        )


        // `toBeDeleted` both shows the dialog and holds its target. It is cleared before the
        // delete runs, so the dialog closes whatever the request does. Only a confirming dismiss
        // (`it` true) deletes.
        if (toBeDeleted.value != null) {
            TheAlertDialog(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(8.dp)),
                onDismiss = {
                    val item = toBeDeleted.value
                    toBeDeleted.value = null
                    if (it && item != null) {
                        opDeleteDynamic.call(item)
                    }
                },
                onCancel = remember { { toBeDeleted.value = null } },
            )
        }


        if (showSubscribe.value) {

            TheBottomSheet(onDismiss = remember { { showSubscribe.value = false } }) {

                GiftDialog(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f)
                    , login = loginInfo,
                    onSend = { gift, qty ->
                    hud?.show()
                    Coroutines.io {

                        // The recipient is read when sending, so the details must have loaded.
                        val r = httpSendGift(gift.id, userInfo.data.value.result!!.id,qty)

                        Coroutines.ui {
                            // The hud is hidden on both paths. On failure the sheet stays open so
                            // the user can send again.
                            hud?.hide()
                            if (r.isSuccess) {
                                showSubscribe.value = false
                                Toaster.show("送礼成功")
                            } else {
                                Toaster.show(r.exceptionOrNull()!!.message)
                            }
                        }
                    }
                },
                    onRecharge = {
                        WalletActivity.forward(this)
                    }

                )
            }
        }
    }

    /**
     * Kept on the activity rather than in `remember` so `opDeleteDynamic`, which runs outside
     * composition, can update the list.
     */
    internal val userDynamics = mutableStateOf<List<Dynamic>?>(null)

    //创建会话并进入单聊会话
    private val opChat by lazy {
        AsyncOperation(this, request = { userId: Int ->
            createConversation(toUserId = userId)
        }) { r, _ ->
            ChatActivity.forward(this, r)
        }
    }

    //添加好友
    private val opAdd2Friend by lazy {
        AsyncOperation(this, request = { toUserId: Int ->
            Http.v2PostForm("/api/friend/shenqing", buildMap {
                put("to_user_id", toUserId.toString())
                put("content", "加我好友谢谢！")
            }, true)
        }) { _, _ ->
            Toaster.show("好友申请已发送!")
        }
    }

    //拉黑或取消拉黑
    private val opToggleBlacking by lazy {
        AsyncOperation(this, request = { toUserId: Int ->
            toggleBlacking(toUserId)
        }) { _, _ ->
            Toaster.show("操作成功")
        }
    }

    internal val opDeleteDynamic by lazy {
        AsyncOperation(this, request = { it: Dynamic ->
            deleteDynamic(it.id)
        }) { _, target ->
            userDynamics.value = userDynamics.value?.filter { dynamic -> dynamic.id != target.id }
            Toaster.show("删除成功")
        }
    }

    companion object {
        fun forward(from: Context, userId: Int) {
            from.startActivity(Intent(from, UserMainPageActivity::class.java).apply {
                // The key must match the one `userId` reads.
                putExtra("user_id", userId)
            })
        }
    }
}
