/*
 * Toggles the like on one comment through the API and reloads the dynamic's detail only when that
 * call reports success.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.toggleLikeOnDynamicComment
import com.selvovel.nuanxin.composables.AsyncValue
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.likeComment(comment: DynamicComment, detail: AsyncValue<Dynamic?>) {
    // The comment is identified by both its own id and its dongtai_id.
    val result = toggleLikeOnDynamicComment(comment.dongtai_id, comment.id)
    if (result.isSuccess) {
        detail.load(true)
    }
}
