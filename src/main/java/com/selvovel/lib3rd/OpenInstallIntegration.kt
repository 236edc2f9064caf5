/*
 * Wraps the OpenInstall SDK: prepare calls preInit then init, and resolve requests install data
 * and maps its JSON payload into OpenInstallValues.
 */
package com.selvovel.lib3rd

import android.content.Context
import android.util.Log
import com.fm.openinstall.OpenInstall
import org.json.JSONObject

object OpenInstallIntegration {

    fun prepare(context: Context) {
        OpenInstall.preInit(context)
        OpenInstall.init(context)
    }

    fun resolve(callback: (values: OpenInstallValues) -> Unit) {
        OpenInstall.getInstall { appData, error ->
            if (appData != null && appData.data != null) {
                Log.i("OpenInstall", "Got payload from OpenInstall: ${appData.data}")
                val data = JSONObject(appData.data)
                callback(
                    OpenInstallValues(
                        inviteCode = data.optString("invite_code"),
                        channel = data.optString("qudao_id")
                    )
                )
            }
        }
    }

}
