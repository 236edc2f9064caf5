package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.hello
import com.selvovel.nuanxin.base.Coroutines

/**
 * On each resume: unless the screen was opened with extra_no_flirt_dialog or the dialog is already
 * up, asks the server for a one-key flirt recommendation and shows it (hello() fails when the
 * server's switch is off, e.g. after "今日不再弹起").
 */
fun MainActivity.onResumedWhenUserPresent() {
    if (noOKFlirt.value || helloTo.value != null) return
    Coroutines.io {
        hello().getOrNull()?.takeIf { !it.dazhaohu_user_list.isNullOrEmpty() }?.let {
            Coroutines.ui { if (helloTo.value == null) helloTo.value = it }
        }
    }
}
