/*
 * Sends entered comment text to the callback for the currently targeted blind-box entry, then
 * clears that shared target.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.BlindBoxInfo

internal class InfoHistoryCommentSubmit(private val commentTarget: MutableState<BlindBoxInfo?>, private val onCreateComment: (BlindBoxInfo, String) -> Unit) : (String) -> Unit {
    override fun invoke(p1: String) {
    // When no target is set, the text is dropped without calling the callback.
    commentTarget.value?.let { onCreateComment(it, p1) }
    commentTarget.value = null
}
}
