/*
 * Confirm handler for the one-key greet dialog: if neither a word nor a voice is chosen, it only
 * shows a toast and the dialog stays open.
 */
package com.selvovel.nuanxin.components

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.CommonVoice
import com.selvovel.nuanxin.api.CommonWord

internal class OneKeyGreetConfirm(private val activity: MainActivity) : Function2<CommonWord?, CommonVoice?, Unit> {
    override fun invoke(p1: CommonWord?, p2: CommonVoice?) {
        if (p1 == null && p2 == null) {
            Toaster.show("请选择至少一个常用语")
        } else {
            // The dialog is hidden first, then the pair is sent; either side may still be null.
            activity.oneKeyGreetDialogVisibility.value = false
            activity.opOneKeyGreet.call(
                Pair(p1, p2)
            )
        }
    }
}
