/*
 * Calls toggleFocus with the user's id. Then, on the UI thread, it either updates that user's
 * entry in the loader's list or shows the error as a toast. The HUD is hidden in both cases, after
 * the result is handled.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.utils.shift

class ToggleSubscribeAction(private val user: SocialUser, private val loader: V2AsyncListLoader<SocialUser>,
    private val hud: HudProvider?) {
    suspend operator fun invoke() {
        val res = toggleFocus(user.id)
        Coroutines.ui {
            res.onSuccess {
                // The new is_guanzhu comes from shift(0, 1) applied to the captured user's value.
                // The result of update is then assigned back to data.value so observers of the
                // loader see it.
                loader.data.value = loader.data.value.update(user, user.copy(is_guanzhu = user.is_guanzhu.shift(0, 1)))
            }.onFailure {
                Toaster.show(it.message)
            }
            // Placed after both branches so the HUD is hidden on success and on failure.
            hud?.hide()
        }
    }
}
