/*
 * Stores each new input value in the commentText state, replacing the previous text.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private class UpdateCommentText(
    private val commentText: MutableState<String>
) : (String) -> Unit {

    override fun invoke(value: String) {
        commentText.value = value
    }
}
