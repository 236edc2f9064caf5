/*
 * Flips is_guanzhu in targetInfo by storing a copy: 1 becomes 0, and any other value becomes 1.
 */
package com.selvovel.nuanxin.components

fun toggleFocusDone(activity: ChatActivity, isFocus: Boolean, userId: Int) {
    activity.targetInfo.value = activity.targetInfo.value!!.copy(
        is_guanzhu = if (activity.targetInfo.value!!.is_guanzhu == 1) 0 else 1
    )
}
