package com.selvovel.nuanxin

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.loginByCaptcha
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.components.MainActivity
import com.selvovel.nuanxin.components.MobileLoginActivity
import com.selvovel.nuanxin.components.SetInfoActivity

/**
 * Logs in with the carrier token of a successful one-tap login (login_type 2), then routes as the
 * captcha login does: a new or incomplete user fills in the basic info, anyone else goes to the
 * main page. A failed login falls back to mobile-number login.
 */
fun loginResult(result: Result<String>, callback: JLoginCallbackImpl) {
    val host = callback.host
    val login = result.mapCatching { loginByCaptcha(jiguangToken = it).getOrThrow() }
    Coroutines.ui {
        login.onSuccess { info: LoginInfo ->
            memo(host, LoginInfo::class.java, info)
            val forceAuth = BuildConfig.FEATURE_FORCE_AUTH
            if (info.jibenxinxi_is_ok == 0 || info.is_xinren == 1 || (forceAuth && info.is_zhenren == 0 && info.gender == 2)) {
                SetInfoActivity.setName(host)
            } else {
                MainActivity.forward(host)
            }
        }.onFailure {
            Toaster.show(it.message ?: "登录失败")
            MobileLoginActivity.start(host)
        }
        host.finish()
    }
}
