/*
 * On success, closes the gift sheet and toasts a confirmation; on failure, keeps the sheet open
 * and toasts the error message or a fallback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster

internal fun showGiftResult(
    result: Result<Any?>,
    showVipGiftSheet: MutableState<Boolean>
) {
    if (result.isSuccess) {
        showVipGiftSheet.value = false
        Toaster.show("赠送成功")
    } else {
        Toaster.show(result.exceptionOrNull()!!.message ?: "赠送失败")
    }
}
