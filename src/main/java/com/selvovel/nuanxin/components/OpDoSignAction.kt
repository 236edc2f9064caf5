/*
 * Sends the daily sign-in request as a form post and then switches to the UI thread. There it
 * hides the progress HUD first. On success it shows a V2Dialog holding the signing-done content.
 * On failure it shows the error as a toast.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.http.Http
import com.selvovel.nuanxin.utils.showV2Dialog

class OpDoSignAction(private val hud: HudProvider?, private val context: Context) {
    suspend fun invoke() {
        val res = Http.v2PostForm("/api/qiandao/qiandao", defaultValue = true)
        Coroutines.ui {
            hud?.hide()
            res.onSuccess {
                showV2Dialog(context, V2Dialog(false) {
                    DailySigningDoneContent(context)(it)
                })
            }.onFailure {
                // Uses a fixed fallback message when the failure carries no message.
                Toaster.show(it.message ?: "发生未知的错误")
            }
        }
    }
}
