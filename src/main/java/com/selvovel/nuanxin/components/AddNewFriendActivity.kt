package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.socialUsers
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.http.Http

class AddNewFriendActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, AddNewFriendActivity::class.java))
        }
    }

    private val data = mutableStateOf(AsyncListData.success<SocialUser>(emptyList()))
    /**
     * Built lazily, on the first add-friend tap, with this activity as its owner.
     */
    private val opAddToFriend: AsyncOperation<AddFriendRequest, Boolean> by lazy {
        AsyncOperation(this, request = { v: AddFriendRequest ->
            Http.v2PostForm("/api/friend/shenqing", buildMap {
                put("to_user_id", "${v.user.id}")
                put("content", v.content)
            }, true)
        }) { _, _ ->
            Toaster.show("已发送好友申请")
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // Transparent so the background image drawn just above shows through the page.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("添加好友", Color.White)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        Body(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            data = data.value,
            onSearch = { keyword ->
                search(keyword)
            }) { user ->
                opAddToFriend.call(AddFriendRequest(user,"加我好友谢谢！"))
        }
    }

    private fun search(keyword: String) {
        // An empty keyword returns before showHud, so no HUD is left showing and no request is
        // sent.
        if (keyword.isEmpty()) {
            Toaster.show("请输入昵称或ID")
            return
        }
        showHud()
        Coroutines.io {
            socialUsers(20, 1, 0, keyword = keyword).onSuccess {
                // Each search replaces the previous results rather than appending.
                data.value = AsyncListData.success(it.orEmpty())
                // This checks the list just stored. The toast is posted to the UI thread because
                // this block runs on the IO coroutine.
                if (data.value.result?.isEmpty() == true) {
                    Coroutines.ui {
                        Toaster.show("没有查询到相关结果")
                    }
                }
            }.onFailure {
                Coroutines.ui {
                    Toaster.show(it.message ?: "发生未知得错误")
                }
            }
            // This runs after the success and failure branches, so the HUD is hidden whatever the
            // outcome.
            Coroutines.ui {
                hideHud()
            }
        }
    }
}
