package com.selvovel.nuanxin

import android.view.Window
import androidx.core.view.WindowCompat

object SystemBars {
    /** light = true gives dark status bar icons, for light pages; false gives light icons. */
    fun lightStatusBar(window: Window, light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
