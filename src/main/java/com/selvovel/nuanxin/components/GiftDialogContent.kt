/*
 * Builds the gift dialog for one dynamic. Recharging opens the wallet screen from the hosting
 * activity. Sending posts the chosen gift id and count to the dynamic's user_id. giftTarget is the
 * caller's shared state that holds the dynamic being gifted, and a successful send clears it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.base.Coroutines

private class GiftDialogContent(
    private val login: LoginInfo,
    private val activity: TreeHoleActivity,
    private val target: Dynamic,
    private val giftTarget: MutableState<Dynamic?>,
) {
    @Composable
    operator fun invoke() {
        GiftDialog(
            login = this.login,
            onRecharge = {
                WalletActivity.Companion.forward(this@GiftDialogContent.activity)
            },
            modifier = Modifier.fillMaxWidth()
                .fillMaxHeight(0.4f),
            onSend = { gift, count ->
                // Send the gift in the background, then report the result on the UI thread
                Coroutines.io {
                    val result = httpSendGift(gift.id, this@GiftDialogContent.target.user_id, count)
                    Coroutines.ui {
                        // Only success clears giftTarget. On failure it keeps its dynamic, so the
                        // same target is still set when the user tries again.
                        if (result.isSuccess) {
                            this@GiftDialogContent.giftTarget.value = null
                            Toaster.show("送礼成功")
                        } else {
                            // A failed result carries its exception, so the non-null assertion
                            // holds here. The exception's message becomes the toast text.
                            val error: Throwable = result.exceptionOrNull()!!
                            Toaster.show(error.message)
                        }
                    }
                }
            },
        )
    }
}
