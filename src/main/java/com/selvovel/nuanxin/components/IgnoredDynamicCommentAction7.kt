/*
 * A DynamicComment callback that ignores the comment and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.DynamicComment

internal object IgnoredDynamicCommentAction7 : (DynamicComment) -> Unit {
    override fun invoke(_comment: DynamicComment) {}
}
