package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.LoginInfo

/**
 * 切换「隐藏」开关的回调；开启时需先 VIP。
 *
 * @param hidden 隐藏开关状态。
 * @param loginInfo 登录信息。
 * @param context Android 上下文。
 */
internal class HiddenToggleAction(
    private val hidden: MutableState<Boolean>,
    private val loginInfo: LoginInfo,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Only enabling goes through requireVip; disabling writes false at once, with no VIP
        // check.
        if (checked) requireVip(loginInfo, context, SetHiddenAction(hidden)) else hidden.value = false
    }
}
