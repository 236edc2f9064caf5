// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry here serves. The real
// SDK asks OpenInstall's servers which link the app was installed from; we can't have that
// service, so an install here carries no data: getInstall answers, on the main thread, with an
// AppData whose data is null.
package com.fm.openinstall

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fm.openinstall.listener.AppInstallListener
import com.fm.openinstall.model.AppData
import com.fm.openinstall.model.Error

object OpenInstall {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic
    fun preInit(context: Context) {
    }

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun getInstall(listener: AppInstallListener) {
        mainHandler.post {
            if (initialized) {
                listener.onInstallFinish(AppData(), null)
            } else {
                listener.onInstallFinish(null, Error())
            }
        }
    }
}
