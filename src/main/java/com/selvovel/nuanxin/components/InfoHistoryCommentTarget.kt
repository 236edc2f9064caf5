/*
 * Stores the tapped blind-box entry in shared state, which InfoHistoryCommentSubmit later reads
 * and clears when comment text arrives.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.BlindBoxInfo

internal class InfoHistoryCommentTarget(private val commentTarget: MutableState<BlindBoxInfo?>) : (BlindBoxInfo) -> Unit {
    override fun invoke(it: BlindBoxInfo) {
    commentTarget.value = it
}
}
