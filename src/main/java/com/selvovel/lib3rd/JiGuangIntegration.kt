/*
 * Runs JiGuang one-tap phone login as a chain of asynchronous SDK calls, each step starting the
 * next only on its success code. jLogin and initJVerification enable collection and check support,
 * init the SDK, then preLogin with a 30-second timeout, then build the custom auth page and call
 * loginAuth. Every outcome reaches the single JCallback: success with the token, failure with a
 * message, cancel, not-supported, page-started or the other-methods link.
 */
package com.selvovel.lib3rd

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Dimension
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import com.selvovel.nuanxin.R

private const val TAG = "JVerification"

/**
 * 一键登录
 */
fun Context.jLogin(callback: JCallback) = initJVerification(callback)

/**
 * init runs only when checkVerifyEnable is true; otherwise onNotSupport is called and nothing else
 * happens.
 */
@Suppress("DEPRECATION")
fun Context.initJVerification(callback: JCallback) {
    JCollectionAuth.setAuth(this, true)
    JVerificationInterface.setDebugMode(false)
    val enable = JVerificationInterface.checkVerifyEnable(this)
    Log.i(TAG, "[checkVerifyEnable]: $enable")
    if (enable) {
        JVerificationInterface.init(this) { code, result ->
            Log.d(TAG, "[init] code = $code result = $result")
            // 8000 is the only init code that continues; any other code fails the callback with an
            // init error.
            if (code == 8000) preLogin(callback)
            else callback.onResult(Result.failure(Exception("初始化失败")))
        }
    } else callback.onNotSupport()
}

private fun Context.preLogin(callback: JCallback) {
    JVerificationInterface
        .preLogin(this, 30000) { code, result, _ ->
            Log.d(TAG, "[preLogin] code = $code result = $result")
            // 7000 is the only pre-login code that continues to the auth page.
            if (code == 7000) loginAuth(callback)
            else callback.onResult(Result.failure(Exception("预取号失败")))
        }
}

private fun Context.loginAuth(callback: JCallback) {
    // The UI config is set before loginAuth so the page opens with this layout and its
    // other-methods link.
    configJLogin(callback)
    JVerificationInterface
        .loginAuth(this, false, { code, content, operator, json ->
            // 成功时 content 为登录令牌，不写入日志
            val shown = if (code == 6000) "***" else content
            Log.i(TAG, "[loginAuth] code: $code content: $shown operator: $operator, json: $json")
            // 6000 passes content as the success value, 6002 counts as a user cancel, and any
            // other code fails with content as the message.
            when (code) {
                6000 ->
                    callback.onResult(Result.success(content))
                6002 ->
                    callback.onCanceled()
                else ->
                    callback.onResult(Result.failure(Exception(content)))
            }
        }, object : AuthPageEventListener {
            override fun onEvent(code: Int, result: String?) {
                Log.i(TAG, "[authPageEven] code: $code result: $result")
                // Other page events are only logged.
                if (code == 2) callback.onLoginActivityStarted()
            }
        })
}

private fun Context.configJLogin(callback: JCallback) {
    val loginText = TextView(this)
    loginText.setTextColor(Color.parseColor("#99000000"))
    loginText.setTextSize(Dimension.SP, 12f)
    loginText.setTypeface(null, Typeface.BOLD)
    loginText.setCompoundDrawablesRelativeWithIntrinsicBounds(
        null, null,
        getDrawable(R.drawable.right), null
    )
    loginText.text = "以其他方式登录"

    val params = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    loginText.gravity = Gravity.CENTER
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
    // The top margin of 420 dp is converted to pixels for the current screen density.
    params.setMargins(0, dp2Pix(this, 420F), 0, 0)
    loginText.layoutParams = params
    val builder = JVerifyUIConfig.Builder()
    // Tapping the link reports onLoginWithOtherMethods instead of going on with one-tap login.
    builder.addCustomView(loginText, false) { _, _ ->
        callback.onLoginWithOtherMethods()
    }
    //状态栏透明
    builder.setStatusBarTransparent(true)
    builder.setStatusBarDarkMode(true)
    //导航栏相关配置
    builder.setNavColor(Color.WHITE)
    builder.setNavText("")
    builder.setNavReturnImgPath("back")//返回键的图标
    builder.setNavHidden(true) //是否隐藏导航栏
    //logo相关配置
    //logo图片
    builder.setLogoImgPath(callback.logo())
    //logo宽度（单位dp）
    builder.setLogoWidth(120)
    builder.setLogoHeight(120)
    //logo纵向偏移（默认相对导航栏底部的偏移,dp为单位）
    builder.setLogoOffsetY(50)

    //号码校验提示信息配置
    //号码栏字体加粗
    builder.setNumberTextBold(true)
    //号码栏字号
    builder.setNumberSize(28)
    //号码栏字体颜色
    builder.setNumberColor(Color.BLACK)
    // 号码栏偏移
    builder.setNumFieldOffsetY(260)

    //隐藏“提供认证服务”
    builder.setSloganHidden(true)

    //一键登录按钮配置
    //登录按钮图片
    builder.setLogBtnImgPath("login_button")
    //设置按钮高度
    builder.setLogBtnHeight(48)
    //按钮文字
    builder.setLogBtnText("一键登录")
    builder.setLogBtnOffsetY(340)
    //设置协议相关配置
    //应用协议字体颜色
    builder.setAppPrivacyColor(Color.parseColor("#66000000"), Color.parseColor("#FF084690"))
    //勾选框图片
    builder.setCheckedImgPath("ic_check_on")
    builder.setUncheckedImgPath("ic_check_off")
    builder.setPrivacyText("我已阅读并同意", " ")
    builder.setPrivacyTextSize(12)
    builder.setPrivacyMarginL(16)
    //协议栏右边缘和屏幕右边距离（dp）
    builder.setPrivacyMarginR(16)
    builder.setPrivacyCheckboxSize(18)
    // 协议文字是否居中
    builder.setPrivacyTextCenterGravity(true)
    //设置复选框默认状态
    builder.setPrivacyState(false)
    // Each agreement becomes one named, linked entry separated by "、"; an empty list adds none.
    builder.setPrivacyNameAndUrlBeanList(callback.agreements.map {
        PrivacyBean(it.name, it.url, "、")
    })
    //设置协议页面导航返回按钮图片
    builder.setPrivacyNavReturnBtnPath("back")
    builder.setPrivacyNavColor(Color.WHITE)
    builder.setPrivacyNavTitleTextColor(Color.parseColor("#E6000000"))
    builder.setPrivacyStatusBarColorWithNav(true)
    builder.setPrivacyStatusBarDarkMode(true)
    JVerificationInterface.setCustomUIWithConfig(builder.build())
}

/**
 * Converts dp to whole pixels, rounding to nearest: 420 dp at density 2.75 gives 1155 + 0.5 =
 * 1155.5, truncated to 1155. If reading the density throws, the dp value itself is returned, as if
 * density were 1.
 */
private fun dp2Pix(context: Context, dp: Float): Int {
    val scale: Float
    try {
        scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5F).toInt()
    } catch (e: Exception) {
        // ignored
    }
    return dp.toInt()
}
