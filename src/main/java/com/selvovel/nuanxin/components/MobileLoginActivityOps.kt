package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.bindMobileToWxOpenid
import com.selvovel.nuanxin.api.getLoginCaptcha
import com.selvovel.nuanxin.api.loginByCaptcha
import com.selvovel.nuanxin.api.loginByWechatAuthCode
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.memo
import kotlinx.coroutines.delay

/**
 * Sends a login code to the number currently held in [mobile] and tells the user how it went.
 */
fun sendCaptcha(mobile: MutableState<String>) {
    val number = mobile.value
    if (number.isEmpty()) {
        Toaster.show("请填写手机号")
        return
    }
    getLoginCaptcha(number)
        .onSuccess { Toaster.show("验证码已发送") }
        .onFailure { Toaster.show(it.message ?: "验证码发送失败") }
}

/** Mobile number and code login, with the invite code resolved by OpenInstall. */
fun loginBlock(activity: MobileLoginActivity): suspend (Pair<String, String>) -> Result<LoginInfo> = { (mobile, captcha) ->
    when {
        mobile.isEmpty() -> Result.failure(Exception("请填写手机号"))
        captcha.isEmpty() -> Result.failure(Exception("请填写验证码"))
        else -> loginByCaptcha(mobile, captcha, inviteCode = activity.inviteCode.value)
    }
}

/** The WeChat auth code that WXIntegration.login reports; an empty one (cancelled, denied) is dropped. */
fun wxLoginCallback(activity: MobileLoginActivity): (String?) -> Unit = { code ->
    if (!code.isNullOrEmpty()) {
        activity.wechatLogin.call(code)
    }
}

/** Trades the WeChat auth code for the account bound to it, or for the bare openid. */
fun wechatLoginBlock(activity: MobileLoginActivity): suspend (String) -> Result<Pair<String?, LoginInfo?>> = { code ->
    loginByWechatAuthCode(code, activity.inviteCode.value)
}

/**
 * A WeChat account with a user logs in; an openid without one is bound to a mobile number first,
 * which logs in with that number's account.
 */
fun wechatLoginResult(activity: MobileLoginActivity): (Pair<String?, LoginInfo?>, String) -> Unit = { (openid, info), _ ->
    when {
        info != null -> onLoggedIn(activity, info)
        openid != null -> activity.showDialog { id -> BindWxMobileContent(activity, id, openid) }
        else -> Toaster.show("微信登录失败")
    }
}

private fun onLoggedIn(activity: MobileLoginActivity, info: LoginInfo) {
    memo(activity, LoginInfo::class.java, info)
    if (info.is_xinren == 1 || (BuildConfig.FEATURE_FORCE_AUTH && info.is_zhenren == 0 && info.gender == 2)) {
        SetGenderActivity.forward(activity)
    } else {
        MainActivity.forward(activity)
        activity.finish()
    }
}

@androidx.compose.runtime.Composable
private fun BindWxMobileContent(activity: MobileLoginActivity, dialogId: Int, openid: String) {
    val mobile = remember { mutableStateOf("") }
    val captcha = remember { mutableStateOf("") }
    val cd = remember { mutableIntStateOf(0) }
    val bind = remember {
        AsyncOperation<Pair<String, String>, LoginInfo>(activity, request = { (m, c) ->
            when {
                m.isEmpty() -> Result.failure(Exception("请填写手机号"))
                c.isEmpty() -> Result.failure(Exception("请填写验证码"))
                else -> bindMobileToWxOpenid(m, c, openid)
            }
        }) { info, _ ->
            activity.hideDialog(dialogId)
            onLoggedIn(activity, info)
        }
    }
    LaunchedEffect(cd.intValue) {
        if (cd.intValue > 0) {
            delay(1000)
            cd.intValue -= 1
        }
    }
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("绑定手机号", color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Mobile(Modifier.fillMaxWidth(), mobile.value) { mobile.value = it }
        Captcha(
            Modifier.fillMaxWidth(),
            captcha.value,
            { captcha.value = it },
            enabled = mobile.value.isNotEmpty(),
            cd = cd.intValue,
            onGetCaptcha = {
                if (mobile.value.isNotEmpty() && cd.intValue == 0) {
                    Coroutines.io { sendCaptcha(mobile) }
                    cd.intValue = 59
                }
            }
        )
        Button001(onClick = { bind.call(Pair(mobile.value, captcha.value)) }) {
            Text("绑定并登录", color = Color.White)
        }
    }
}
