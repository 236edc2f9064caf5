package com.selvovel.nuanxin

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the app's resumed activities, so a call screen going to the background can tell whether
 * another screen of the app took the foreground.
 */
object Monitor : Application.ActivityLifecycleCallbacks {
    private var installed = false
    private var resumed = 0

    /** Starts counting; later calls do nothing. */
    fun install(application: Application) {
        if (installed) return
        installed = true
        application.registerActivityLifecycleCallbacks(this)
    }

    fun hasForegroundActivity(): Boolean = resumed > 0

    override fun onActivityResumed(activity: Activity) {
        resumed++
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed > 0) resumed--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
