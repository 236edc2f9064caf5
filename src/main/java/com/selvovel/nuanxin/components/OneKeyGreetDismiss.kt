/*
 * Hides the one-key greet dialog by clearing the activity's visibility flag.
 */
package com.selvovel.nuanxin.components

internal class OneKeyGreetDismiss(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.oneKeyGreetDialogVisibility.value = false
    }
}
