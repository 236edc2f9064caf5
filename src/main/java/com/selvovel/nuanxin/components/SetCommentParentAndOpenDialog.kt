/*
 * A no-argument handler that stores its comment in the shared commentParent state and then sets
 * the comment dialog's visibility state to true.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.api.DynamicComment

private class SetCommentParentAndOpenDialog(
    private val commentParent: MutableState<DynamicComment?>,
    private val comment: DynamicComment,
    private val commentDialogVisibility: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        commentParent.value = comment
        commentDialogVisibility.value = true
    }
}
