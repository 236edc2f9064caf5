package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.lib3rd.OpenInstallIntegration
import com.selvovel.lib3rd.WXIntegration
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.IMEngine
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.afterCreated
import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getLoginCaptcha

class MobileLoginActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MobileLoginActivity::class.java)
            context.startActivity(intent)
        }

        fun logout(context: Context) {
            // Logout ends the IM session and clears the stored LoginInfo before the login screen
            // is reopened.
            IMEngine.terminate()
            memo(context, LoginInfo::class.java, null)
            val intent = Intent(context, MobileLoginActivity::class.java)
            // 清除原来打开的所有Acivity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // CLEAR_TASK only takes effect together with NEW_TASK; together they empty the back
            // stack so Back cannot reach logged-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 在新窗口打开
            context.startActivity(intent)
        }

    }

    val inviteCode = mutableStateOf<String?>(null)

    internal val wechatLogin: AsyncOperation<String, Pair<String?, LoginInfo?>> by lazy {
        AsyncOperation(this, request = wechatLoginBlock(this), onSuccess = wechatLoginResult(this))
    }

    private val login: AsyncOperation<Pair<String, String>, LoginInfo> by lazy {
        AsyncOperation<Pair<String, String>, LoginInfo>(this, request = loginBlock(this)) { result, _ ->
            memo(this, LoginInfo::class.java, result)
            // Either branch here skips finish(), so this activity stays below SetGenderActivity.
            if (result.is_xinren == 1 || (BuildConfig.FEATURE_FORCE_AUTH && result.is_zhenren == 0 && result.gender == 2)) {
                SetGenderActivity.forward(this)
                return@AsyncOperation
            }
            MainActivity.forward(this)
            finish()
        }
    }

    private val opGetCaptcha: AsyncOperation<String, Boolean> by lazy {
        AsyncOperation<String, Boolean>(this, request = { getLoginCaptcha(it) }) { _, p ->
            InputCaptchaActivity.forward(this, p)
        }
    }

    @Composable
    override fun TopBar() {
        // ignore
    }

    init {
        if (BuildConfig.FEATURE_OPEN_INSTALL) {
            // The invite code is resolved only after creation; it stays null until resolve
            // reports, and a null channel keeps it null.
            afterCreated {
                OpenInstallIntegration.resolve {
                    inviteCode.value = it?.channel
                }
            }
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg3)
        // Transparent, so the main_bg3 drawable drawn above shows through.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        MobileLoginActivityBody(
            Modifier.fillMaxSize(),
            onSubmit = { mobile, captcha ->
                if (captcha.isEmpty()) {
                    InputCaptchaActivity.forward(this@MobileLoginActivity, mobile)
                } else {
                    opGetCaptcha.call(mobile)
                }
            },
            onWechatLogin = {
                WXIntegration.login(this, wxLoginCallback(this))
            }
        )
    }

}
