/*
 * Sets the window's soft-input mode from the word picker's visibility: adjust nothing while it is
 * shown, resize when it is hidden. Call this again after each visibility change.
 */
package com.selvovel.nuanxin.components

import android.view.WindowManager
import androidx.compose.runtime.MutableState

fun ChatActivity.applySoftInputMode(
    wordsPickerVisibility: MutableState<Boolean>
) {
    if (wordsPickerVisibility.value) {
        // 打开词库时：窗口不随键盘调整
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    } else {
        // 关闭词库时：键盘弹起时调整窗口大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
