package com.selvovel.nuanxin.components

import android.app.Activity
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of this activity's window and drops the focus. */
fun Activity.closeKeyboard() {
    val imm = getSystemService(InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    currentFocus?.clearFocus()
}
