// Stand-in for the OpenInstall SDK's AppInstallListener (com.fm.openinstall.listener), which no
// registry here serves.
package com.fm.openinstall.listener

import com.fm.openinstall.model.AppData
import com.fm.openinstall.model.Error

fun interface AppInstallListener {
    fun onInstallFinish(appData: AppData?, error: Error?)
}
