package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.backgroundResId
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo

/**
 * First registration step of a new user: the chosen gender is saved to the profile, then the
 * avatar step follows.
 */
class SetGenderActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SetGenderActivity::class.java))
        }
    }

    private val setGender by lazy {
        AsyncOperation<Int, LoginInfo>(this, request = { gender ->
            val loginInfo = useMemo(LoginInfo::class.java)
                ?: return@AsyncOperation Result.failure(Exception("登录状态错误，请重新登录"))
            setUserInfo(loginInfo.copy(gender = gender))
        }) { loginInfo, _ ->
            memo(LoginInfo::class.java, loginInfo)
            SetAvatarActivity.forward(this)
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(backgroundResId())
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBar() {
        // the body has its own back arrow
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        SetGenderBody(
            Modifier.fillMaxSize(),
            onSubmit = { setGender.call(it) },
            onBack = { finish() }
        )
    }
}
