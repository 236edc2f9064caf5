package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.BlindBoxInfo

/** Shows the comments of [info] when they are hidden and hides them when shown. */
internal fun toggleComments(expandedCommentIds: MutableState<Set<Int>>, info: BlindBoxInfo) {
    val ids = expandedCommentIds.value
    expandedCommentIds.value = if (ids.contains(info.id)) ids - info.id else ids + info.id
}
