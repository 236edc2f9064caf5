/*
 * Toggles following a dynamic's author through toggleFocus, then hides the HUD and either patches
 * the matching list item or shows the failure message in a toast.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.utils.shift

fun V2AsyncListLoader<Dynamic>.updateAfterToggleFocus(dynamic: Dynamic, hud: HudProvider?) {
    toggleFocus(dynamic.user_id).apply {
        val data = this@updateAfterToggleFocus
        val dyn = dynamic
        // The HUD is hidden before either branch, so it closes on success and failure alike.
        hud?.hide()
        if (isSuccess) {
            // Flip the follow flag on both the dynamic and its author
            data.data.value = (data.data.value as AsyncListData<Dynamic>).update(
                dyn.copy(
                    is_guanzhu = dyn.is_guanzhu.shift(0, 1),

                    user_info = dyn.user_info?.copy(
                        is_guanzhu = dyn.user_info.is_guanzhu.shift(0, 1)
                    )
                ),
                { it.id == dyn.id },
            )
        } else {
            // The toast runs on the UI coroutine, and exceptionOrNull is non-null here because the
            // result failed.
            Coroutines.ui {
                Toaster.show(exceptionOrNull()!!.message)
            }
        }
    }
}
