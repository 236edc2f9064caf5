/*
 * Hides the dialog at once, then sends jiemianreply with value 1 for the event's id inside
 * Coroutines.io.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.MaskRequestEvent
import com.selvovel.nuanxin.api.jiemianreply
import com.selvovel.nuanxin.base.Coroutines

class MaskRequestConfirmAction(
    private val activity: ChatActivity,
    private val dialogId: Int,
    private val event: MaskRequestEvent
) : () -> Unit {
    override fun invoke() {
        activity.hideDialog(dialogId)
        Coroutines.io {
            val resp = jiemianreply(event.jiemianId, 1)
            // A failed reply leaves knowEachOther unchanged; on success the write is moved to
            // Coroutines.ui.
            if (resp.isSuccess) {
                Coroutines.ui {
                    activity.knowEachOther.value = true
                }
            }
        }
    }
}
