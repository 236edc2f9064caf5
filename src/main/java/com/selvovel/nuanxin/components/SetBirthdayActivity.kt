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
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.setUserInfo
import com.selvovel.nuanxin.backgroundResId
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.useMemo
import java.util.Locale

/**
 * Registration step after the avatar: the birthday (year, month, day) is saved to the profile as
 * yyyy-MM-dd. Then a user who must be verified (women, or men too with FEATURE_MALE_SHOULD_AUTH)
 * completes the full registration, and anyone else goes to the main page.
 */
class SetBirthdayActivity : BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SetBirthdayActivity::class.java))
        }
    }

    private val setBirthday by lazy {
        AsyncOperation<Triple<Int, Int, Int>, LoginInfo>(this, request = { (year, month, day) ->
            val loginInfo = useMemo(LoginInfo::class.java)
                ?: return@AsyncOperation Result.failure(Exception("登录状态错误，请重新登录"))
            setUserInfo(loginInfo.copy(birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day)))
        }) { loginInfo, _ ->
            memo(LoginInfo::class.java, loginInfo)
            if (loginInfo.gender != 2 && !BuildConfig.FEATURE_MALE_SHOULD_AUTH) {
                MainActivity.forward(this)
            } else {
                RegisterActivity.completeRegister(this)
            }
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
        SetBirthdayBody(
            Modifier.fillMaxSize(),
            onSubmit = { setBirthday.call(it) },
            onBack = { finish() }
        )
    }
}
