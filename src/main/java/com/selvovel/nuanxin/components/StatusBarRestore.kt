/*
 * Used as a DisposableEffect result that calls SystemBars.lightStatusBar with true on the Activity
 * window when disposed.
 */
package com.selvovel.nuanxin.components

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

import com.selvovel.nuanxin.SystemBars

class StatusBarRestore(private val context: Context) : DisposableEffectResult {
    override fun dispose() {
        // The cast throws ClassCastException unless the Context is an Activity.
        SystemBars.lightStatusBar((context as Activity).window, true)
    }

}
