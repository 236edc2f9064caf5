package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.memo
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.utils.int_

fun MainActivity.ToggleVoiceCallUpdate() = { from: Boolean, to: Boolean ->
    login.value = login.value!!.copy(is_yuyin = int_(to, 1, 0))
    memo(LoginInfo::class.java, login.value)
}
