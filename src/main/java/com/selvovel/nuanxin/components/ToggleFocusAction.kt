/*
 * Toggles focus on the target user via opToggleFocus; targetInfo must be loaded before invoking.
 */
package com.selvovel.nuanxin.components

class ToggleFocusAction(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        activity.opToggleFocus.call(activity.targetInfo.value!!.id)
    }
}
