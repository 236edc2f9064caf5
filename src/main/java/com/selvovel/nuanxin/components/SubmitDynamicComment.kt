package com.selvovel.nuanxin.components

import android.content.Context
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.utils.hideHud

/**
 * Posts a comment from a dynamic list (blocking, so called off the main thread), then hides the
 * HUD the caller showed. On success the dynamic lists reload to show the new comment count.
 */
fun submitComment(form: CreateCommentForm, context: Context) {
    val result = createDynamicComment(form.dynamicId, form.content, form.parentCommentId)
    Coroutines.ui {
        hideHud(context)
        result.onSuccess {
            Toaster.show("评论成功")
            AppState.latestDynamicModifications.intValue++
        }.onFailure {
            Toaster.show(it.message ?: "评论失败")
        }
    }
}
