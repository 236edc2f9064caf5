/*
 * The form's fields go to createDynamicComment as they are, so a parentCommentId of 0 is passed on
 * unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.HudProvider
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.composables.AsyncValue
import kotlinx.coroutines.CoroutineScope

// Posts the comment, then clears the input and reply target and reloads the detail.
private suspend fun CoroutineScope.sendComment(
    form: CreateCommentForm,
    commentText: MutableState<String>,
    replyTo: MutableState<DynamicComment?>,
    detail: AsyncValue<Dynamic?>,
    hud: HudProvider?
) {
    createDynamicComment(form.dynamicId, form.content, form.parentCommentId)
    // The return value of createDynamicComment is not examined, so the text and reply target are
    // cleared whatever the post's outcome.
    commentText.value = ""
    replyTo.value = null
    detail.load(true)
    // The hud is optional, and nothing is hidden when it is null.
    hud?.hide()
}
