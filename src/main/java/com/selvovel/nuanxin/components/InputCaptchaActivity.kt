package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.hjq.toast.Toaster

import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.getLoginCaptcha
import com.selvovel.nuanxin.api.loginByCaptcha
import com.selvovel.nuanxin.memo

class InputCaptchaActivity : BaseActivity() {
    companion object {
        fun forward(context: Context, mobile: String) {
            val intent = Intent(context, InputCaptchaActivity::class.java).apply {
                putExtra("mobile", mobile)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Null if the activity is started without forward(); the mobile!! uses below would then throw.
     */
    private val mobile by lazy { intent.getStringExtra("mobile") }

    private val opLogin by lazy {
        AsyncOperation<Pair<String, String>, LoginInfo>(this, false,
            {
                // An empty mobile is reported before an empty captcha; neither case sends a
                // request.
                when {
                    it.first.isEmpty() -> Result.failure(Exception("请填写手机号"))
                    it.second.isEmpty() -> Result.failure(Exception("请填写验证码"))
                    else -> loginByCaptcha(it.first, it.second)
                }
            },
            onSuccess = { info, _ ->
                memo(this, LoginInfo::class.java, info)
                val forceAuth = BuildConfig.FEATURE_FORCE_AUTH
                // Incomplete profile, new user, or (with forced auth) an unverified user with gender 2 must fill in info first
                if (info.jibenxinxi_is_ok == 0 || info.is_xinren == 1 || (forceAuth && info.is_zhenren == 0 && info.gender == 2)) {
                    // This screen is not finished here, unlike the main-page branch.
                    SetInfoActivity.setName(this)
                } else {
                    MainActivity.forward(this)
                    finish()
                }
            }
        )
    }

    private val opGetCaptcha by lazy {
        AsyncOperation<String, Boolean>(this, false,
            {
                getLoginCaptcha(it)
            },
            onSuccess = { ok, _ ->
                captchaAcc.intValue++
                Toaster.show("验证码已发送")
            }
        )
    }

    /**
     * Bumped on every successful send, so Body receives a new value for each code sent, even when
     * the mobile number is unchanged.
     */
    val captchaAcc = mutableIntStateOf(0)

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg3)
        // Transparent so the drawable drawn above shows through.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBar() {
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Keyed on mobile, which never changes once read, so a code is requested once when the
        // page is first shown, not on every recomposition.
        LaunchedEffect(mobile) {
            opGetCaptcha.call(mobile!!)
        }

        Body(Modifier.fillMaxSize(),
            mobile!!,
            captchaAcc.intValue,
            onGetCaptcha = {
                opGetCaptcha.call(mobile!!)
            },
            onSubmit = { captcha ->
                opLogin.call(Pair(mobile!!, captcha))
            },
            onChangeMobile = {
                finish()
            }
        )
    }
}
