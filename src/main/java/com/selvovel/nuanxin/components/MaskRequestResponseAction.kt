/*
 * Sends jiemianreply with value 2 for the event's id inside Coroutines.io, ignores its result, and
 * hides the dialog without waiting for that reply.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.MaskRequestEvent
import com.selvovel.nuanxin.api.jiemianreply
import com.selvovel.nuanxin.base.Coroutines

class MaskRequestResponseAction(
    private val activity: ChatActivity,
    private val dialogId: Int,
    private val event: MaskRequestEvent
) : () -> Unit {
    override fun invoke() {
        Coroutines.io { jiemianreply(event.jiemianId, 2) }
        activity.hideDialog(dialogId)
    }
}
