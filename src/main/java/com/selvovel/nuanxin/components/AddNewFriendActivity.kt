/*
 * Provides a screen for searching other users by nickname or ID and sending them a friend request.
 * The activity holds the search results as Compose state, and the `Body` composable renders a
 * search input above a scrolling result list. Submitting the input hides the keyboard and hands
 * the keyword to `search`, which queries `socialUsers` on an IO coroutine and writes the result
 * back into that state. Tapping a result row sends a form post through `opAddToFriend` with a
 * fixed greeting message.
 */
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
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import com.selvovel.nuanxin.NavigationBarHolder

class AddNewFriendActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, AddNewFriendActivity::class.java))
        }
    }

    /**
     * Starts as a successful empty list, so the result list shows no rows before the first search.
     * `search` replaces the whole value after each successful query.
     */
    private val data = mutableStateOf(AsyncListData.success<SocialUser>(emptyList()))
    /**
     * Built lazily on its first call. The request posts the chosen user's id and the message text
     * as form fields, and the success callback only shows a toast.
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
        // The background image is drawn first, and the base page is given a transparent colour
        // instead of its own.
        Background(R.drawable.main_bg2)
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

    /**
     * An empty keyword is rejected with a toast before the HUD is shown, so no request is made.
     */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            Toaster.show("请输入昵称或ID")
            return
        }
        showHud()
        Coroutines.io {
            socialUsers(20, 1, 0, keyword = keyword).onSuccess {
                // A null result from the server is stored as an empty list, which keeps `result`
                // non-null for the check below.
                data.value = AsyncListData.success(it.orEmpty())
                if (data.value.result?.isEmpty() == true) {
                    // Toasts are posted back to the UI coroutine because this block runs on the IO
                    // coroutine.
                    Coroutines.ui {
                        Toaster.show("没有查询到相关结果")
                    }
                }
            }.onFailure {
                Coroutines.ui {
                    Toaster.show(it.message ?: "发生未知得错误")
                }
            }
            // Runs after either the success or the failure branch, so the HUD is dismissed in both
            // cases.
            Coroutines.ui {
                hideHud()
            }
        }
    }
}

@Composable
internal fun Body(
    modifier: Modifier = Modifier,
    data: AsyncListData<SocialUser>,
    onSearch: (String) -> Unit,
    onAddToFriend: (SocialUser) -> Unit,
){
    // The controller can be null, which is why `hide` is called with a safe call.
    val controller = LocalSoftwareKeyboardController.current
    // The typed text stays local to `Body` and only reaches the caller when search is submitted.
    var keyword by remember { mutableStateOf("") }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        //搜索
        TheSearchInput(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, Color(0x63ffffff), RoundedCornerShape(16.dp)),
            value = keyword,
            onValueChange = {
                keyword = it
            },
            placeholderColor = Color.White,
            placeholder = "请输入好友昵称或ID",
            onSearch = {
                controller?.hide()
                onSearch(keyword)
            },
        )

        //结果
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null result renders an empty list instead of failing.
            items(data.result ?: emptyList()) {
                RenderSearchResult(
                    Modifier.fillMaxWidth(),
                    it,
                    true
                ) {
                    // The tapped row passes only its user. The activity adds the fixed request
                    // message itself.
                    onAddToFriend(it)
                }
            }
        }

        NavigationBarHolder()
    }
}

/**
 * Renders two identical sample users over the screen background for the design preview.
 */
@Preview
@Composable
private fun PreviewBody(){
    Background(R.drawable.main_bg2)
    Body(
        Modifier.fillMaxSize().padding(16.dp),
        data = AsyncListData.success(listOf(
            SocialUser(0, "abc"),
            SocialUser(0, "abc"))),
        {},
        {}
    )

}
