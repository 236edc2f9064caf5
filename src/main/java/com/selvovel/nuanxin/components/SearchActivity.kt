package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.socialUsers
import com.selvovel.nuanxin.base.Coroutines

class SearchActivity : BaseActivity() {
    val keyword = mutableStateOf("")
    /**
     * Starts as an empty success so the list shows no rows before any search; a null result also
     * renders empty.
     */
    val data =
        mutableStateOf<AsyncListData<SocialUser>>(AsyncListData.success(emptyList()))

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg2)
        // The background is drawn first and the page gets a transparent color, so the drawable
        // shows behind it.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        SearchActivityBody(
            modifier = Modifier.fillMaxSize(),
            data = data.value.result ?: emptyList(),
        )
    }

    @Composable
    override fun TopBarTitle() {
        val softKeyboard = LocalSoftwareKeyboardController.current
        // The search starts from onClear, which also hides the keyboard; typing only updates
        // keyword.
        TheSearchInput(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, Color(0x63FFFFFF), RoundedCornerShape(16.dp)),
            value = keyword.value,
            placeHolder = "昵称或ID",
            fontColor = Color.White,
            placeHolderColor = Color.White,
            onClear = {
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
        TextButton(onClick = { finish() }) {
            Text("取消", fontSize = 14.sp, color = Color.White)
        }
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    private fun search(keyword: String) {
        // An empty keyword returns before the HUD shows, leaving earlier results on screen.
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
            // On failure, data keeps its previous list, and a toast reports the error, with a
            // fixed text when the exception has no message.
            if (ret.isSuccess) {
                data.value = AsyncListData.success(ret.getOrThrow())
                if (data.value.result?.isEmpty() == true) {
                    Coroutines.ui { Toaster.show("未找到相关用户") }
                }
            } else Coroutines.ui { Toaster.show(ret.exceptionOrNull()?.message ?: "发生未知得错误") }
            // This runs after either branch, so the HUD opened by showHud is closed once
            // socialUsers returns.
            Coroutines.ui { hideHud() }
        }
    }

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
