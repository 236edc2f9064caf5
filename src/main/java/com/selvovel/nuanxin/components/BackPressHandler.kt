package com.selvovel.nuanxin.components

import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import com.hjq.toast.Toaster

private const val EXIT_WINDOW_MS = 2000L

/**
 * Back on the main screen asks for a second press within two seconds before the screen closes.
 */
fun backPressHandler(activity: MainActivity): OnBackPressedCallback.() -> Unit {
    var lastPressed = 0L
    return {
        val now = SystemClock.elapsedRealtime()
        if (lastPressed > 0 && now - lastPressed < EXIT_WINDOW_MS) {
            activity.finish()
        } else {
            lastPressed = now
            Toaster.show("再按一次退出")
        }
    }
}
