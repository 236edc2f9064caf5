/*
 * Provides a user search screen: the activity keeps the typed keyword and the latest result list
 * as Compose state, and submitting the top bar's search input runs a network query whose outcome
 * replaces that list. The query runs on Coroutines.io after a HUD is shown, and the HUD is hidden
 * on the UI thread once the query reports success or failure; errors and empty results appear as
 * toasts. PageContent reads the result state, so each replacement recomposes SearchActivityBody,
 * which draws every user with RenderSearchResult and opens that user's main page on tap.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.socialUsers
import com.selvovel.nuanxin.base.Coroutines

class SearchActivity : BaseActivity() {
    /**
     * Written on every keystroke, but read only when a search is submitted.
     */
    val keyword = mutableStateOf("")
    /**
     * Starts as a successful empty list, so nothing is listed before the first search; only a
     * successful search replaces it, so a failed one leaves the previous results on screen.
     */
    val data =
        mutableStateOf<AsyncListData<SocialUser>>(AsyncListData.success(emptyList()))

    @Composable
    override fun Page(backgroundColor: Color) {
        // The image is drawn before the base page, and the base page gets a transparent color so
        // the image stays visible behind it.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // A null result is shown as an empty list.
        SearchActivityBody(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            model = data.value.result ?: emptyList(),
        )
    }

    @Composable
    override fun TopBarTitle() {
        val softKeyboard = LocalSoftwareKeyboardController.current
        // The search starts on submit (the keyboard's search action), which also hides the
        // keyboard; typing only updates keyword.
        TheSearchInput(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, Color(0x63FFFFFF), RoundedCornerShape(16.dp)),
            value = keyword.value,
            placeholder = "昵称或ID",
            textColor = Color.White,
            placeholderColor = Color.White,
            onSearch = {
                softKeyboard?.hide()
                search(keyword.value)
            },
            onValueChange = { keyword.value = it },
            autoFocus = true,
            readOnly = false,
        )
    }

    @Composable
    override fun TopBarActions() {
        // Closes the screen instead of clearing the keyword.
        TextButton(onClick = { finish() }) {
            Text("取消", fontSize = 14.sp, color = Color.White)
        }
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    private fun search(keyword: String) {
        // The empty keyword is rejected before showHud, so there is no HUD left to hide on this
        // path.
        if (keyword.isEmpty()) {
            Toaster.show("请输入昵称或ID")
            return
        }
        showHud()
        Coroutines.io {
            // first page of 20 users matching the keyword
            val ret = socialUsers(
                20,
                1,
                0,
                keyword = keyword
            )
            // On success a null list is stored as empty, and the empty check then reads back the
            // state just written.
            if (ret.isSuccess) {
                data.value = AsyncListData.success(ret.getOrThrow().orEmpty())
                if (data.value.result?.isEmpty() == true) {
                    // Toasts and the HUD go through Coroutines.ui because this block runs on
                    // Coroutines.io.
                    Coroutines.ui { Toaster.show("未找到相关用户") }
                }
            } else Coroutines.ui { Toaster.show(ret.exceptionOrNull()?.message ?: "发生未知得错误") }
            // Runs after both branches, so the HUD shown before the request is hidden on success
            // and on failure alike.
            Coroutines.ui { hideHud() }
        }
    }

    companion object {
        /**
         * The screen takes no extras, so each launch starts with an empty keyword and an empty
         * list.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}

@Composable
fun SearchActivityBody(modifier: Modifier = Modifier, model: List<SocialUser>) {
  val context = LocalContext.current;
  LazyColumn(
      modifier = modifier,
      verticalArrangement = Arrangement.spacedBy(16.dp),
      contentPadding = PaddingValues(16.dp),
  ) {
    // The add-friend callback is empty here, and because showAddFriendButton keeps its default of
    // false, the button is not drawn in this list.
    items(model) { user ->
      TouchableOpacity(
          onClick = {
            UserMainPageActivity.forward(context, user.id)
          },
      ) {
        RenderSearchResult(
            modifier = Modifier.fillMaxWidth(),
            model = user,
            onAddToFriend = {},
        )
      }
    }
  }
}

/**
 * Draws one result row: a 40dp circular avatar, then a column taking the remaining width with the
 * name on one ellipsized line above the city, then an optional add-friend button.
 */
@Composable
fun RenderSearchResult(
    modifier: Modifier = Modifier,
    model: SocialUser,
    showAddFriendButton: Boolean = false,
    onAddToFriend: () -> Unit,
) {
  Row(
      modifier = modifier,
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // online is true only when is_zaixian equals 1; any other value passes false.
    SocialUserAvatar(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape),
        model = model.avatar,
        online = model.is_zaixian == 1,
    )
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(
                start = 16.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
      Row(
          modifier = Modifier.fillMaxWidth(),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        V3PrettyName(
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            user = model,
            lineHeight = 16.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
      }
      // When suozaidi_city is null, a fixed city name is shown instead.
      Text(
          text = model.suozaidi_city ?: "杭州",
          fontSize = 12.sp,
          color = Color.White.copy(alpha = .6f),
      )
    }
    // The button is drawn only when showAddFriendButton is true, and tapping it calls
    // onAddToFriend.
    if (showAddFriendButton) {
      TouchableOpacity(
          modifier = Modifier
              .background(Color(0xFF95413B), RoundedCornerShape(16.dp))
              .padding(
                  horizontal = 12.dp,
                  vertical = 4.dp,
              ),
          onClick = onAddToFriend,
          content = {
            Text("加好友", color = Color.White)
          },
      )
    }
  }
}
