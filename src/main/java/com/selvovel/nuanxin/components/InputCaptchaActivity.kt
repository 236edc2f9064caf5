/*
 * Runs the captcha-login screen for a phone number passed in the launch intent. On first
 * composition it requests a login captcha. It then shows a code entry form with a resend countdown
 * and submits the code and number to log in. A successful send bumps the shared counter
 * captchaAcc, which Body watches to restart its 59-second countdown. A successful login saves the
 * LoginInfo with memo and routes either to profile setup or to the main screen.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import kotlinx.coroutines.delay

class InputCaptchaActivity : BaseActivity() {
    companion object {
        /**
         * Puts the number under the "mobile" extra, which the lazy mobile property reads back.
         */
        fun forward(context: Context, mobile: String) {
            val intent = Intent(context, InputCaptchaActivity::class.java).apply {
                putExtra("mobile", mobile)
            }
            context.startActivity(intent)
        }
    }

    /**
     * This is null when the activity starts without the extra, and the mobile!! uses in
     * PageContent would then throw.
     */
    private val mobile by lazy { intent.getStringExtra("mobile") }

    /**
     * Checks the mobile number first and then the code, so an empty number is reported even when
     * the code is also empty. Only when both are non-empty does it call loginByCaptcha.
     */
    private val opLogin by lazy {
        AsyncOperation<Pair<String, String>, LoginInfo>(this, false,
            {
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
                    // Unlike the else branch, this path does not call finish(), so this activity
                    // stays in the back stack.
                    SetInfoActivity.setName(this)
                } else {
                    MainActivity.forward(this)
                    finish()
                }
            }
        )
    }

    /**
     * Only onSuccess bumps captchaAcc, so a failed request leaves the countdown running where it
     * was.
     */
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
     * Only changes in this value matter, because Body uses it as a LaunchedEffect key. For
     * example, going from 0 to 1 resets countdown to 59.
     */
    val captchaAcc = mutableIntStateOf(0)

    @Composable
    override fun Page(backgroundColor: Color) {
        Background(R.drawable.main_bg3)
        // The transparent colour lets the drawable drawn just before show through the page.
        super.Page(Color.Transparent)
    }

    @Composable
    override fun TopBar() {
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Keyed on mobile, so the request runs on first composition and not on every
        // recomposition.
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

/**
 * Holds the typed code and the countdown as local state and leaves all network work to the
 * callbacks.
 */
@Composable
fun Body(
    modifier: Modifier = Modifier,
    mobile: String,
    captchaAcc: Int = 1,
    onGetCaptcha: () -> Unit = {},
    onSubmit: (captcha: String) -> Unit = {},
    onChangeMobile: () -> Unit = {},
) {
    var captcha by remember { mutableStateOf("") }
    // Starts at 59 rather than 0, so resending is disabled right after the first automatic
    // request.
    var countdown by remember { mutableIntStateOf(59) }
    // Restart the resend countdown whenever a new captcha is requested
    LaunchedEffect(captchaAcc) {
        // Setting 59 when the value is already 59 leaves the tick effect's key unchanged. From 0,
        // the change relaunches the tick loop.
        countdown = 59
    }
    // Tick the countdown down once per second until it reaches zero
    LaunchedEffect(countdown) {
        // Each decrement changes the key, which relaunches this effect and forms a one-second
        // loop. At 0 the effect does nothing, so the loop stops after about 59 ticks.
        if (countdown > 0) {
            delay(1000L)
            countdown--
        }
    }
    Column(modifier) {
        Box(Modifier.fillMaxHeight(0.1f))
        Text(
            "请输入验证码",
            modifier = Modifier.padding(horizontal = 16.dp),
            color =  Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        VSpacer(4.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "已发送至$mobile",
                modifier = Modifier.padding(horizontal = 16.dp),
                color =  Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp
            )
            TouchableOpacity(
                Modifier
                    .background(color = Color(0x80232428), shape = RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                onClick = onChangeMobile
            ) {
                Text(
                    "修改手机号",
                    color =  Color.White,
                    fontSize = 12.sp
                )
            }
        }
        VSpacer(64.dp)
        // Both a completed OTP entry and the button submit the same captcha state.
        OtpInput(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            otpText = captcha,
            onOtpTextChange = { captcha = it },
            onOtpComplete = { onSubmit(captcha) },
            boxShape = RoundedCornerShape(50),
            defaultBoxColor = Color(0xFF232428)
        )
        VSpacer(16.dp)
        Button001(
            Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            enable = captcha.length == 4,
            onClick = { onSubmit(captcha) }
        ) {
            Text("保存")
        }

        // Pressing this does not reset the countdown itself. The countdown only restarts after a
        // successful send changes captchaAcc.
        TouchableOpacity(
            Modifier.align(Alignment.CenterHorizontally),
            onClick = { onGetCaptcha() },
            enable = countdown == 0
        ) {
            // Shows the remaining seconds while counting down and only the label once countdown
            // reaches 0.
            Text("重新获取 ${if (countdown == 0) "" else countdown}", color = Color.White)
        }
    }
}

@ThemeAnnotation
@Composable
private fun PreviewBody() {
    Box(Modifier.fillMaxSize()){
        Background(R.drawable.main_bg3)
        // Uses the default captchaAcc of 1 and a sample number, with no callbacks wired to real
        // operations.
        Body(Modifier.fillMaxSize(), "13000000000", onSubmit = {})
    }
}
