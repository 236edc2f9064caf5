/*
 * Binds one dialog id so that invoking it hides that dialog.
 */
package com.selvovel.nuanxin.components

class HideDialogAction(
    private val activity: ChatActivity,
    private val dialogId: Int
) : () -> Unit {
    override fun invoke() {
        activity.hideDialog(dialogId)
    }
}
