// Stand-in for the Toaster library (com.hjq.toast.Toaster), which no registry here serves.
// Shows a plain android.widget.Toast on the main thread, as the real library does by default.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

object Toaster {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var application: Application? = null
    private var current: Toast? = null

    @JvmStatic
    fun show(text: CharSequence?) {
        // Like the real library, empty text shows nothing.
        if (TextUtils.isEmpty(text)) return
        val app = application() ?: return
        val task = Runnable {
            current?.cancel()
            val length = if (text!!.length > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            current = Toast.makeText(app, text, length).also { it.show() }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * The app has no Application subclass that hands Toaster its application (the real library's
     * init), so the running application is taken from the process.
     */
    private fun application(): Application? {
        application?.let { return it }
        application = try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
        return application
    }
}
