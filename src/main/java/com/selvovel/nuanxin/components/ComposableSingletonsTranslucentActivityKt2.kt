/*
 * Pairs the ic_share_copy_link mipmap with the copy-link caption in a VerticalCompoundText. Unlike
 * ComposableSingletonsTranslucentActivityKt10, it builds a new lambda that calls the caption
 * object instead of passing a shared lambda property, and it is reached through its invoke
 * operator.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

@Suppress("ClassName", "ObjectPropertyName", "ComposableLambdaParameterNaming")
internal object ComposableSingletonsTranslucentActivityKt2 {
    @Composable
    operator fun invoke() {
        // The caption is the 复制链接 text of ComposableSingletonsTranslucentActivityKt11.
        VerticalCompoundText(
            icon = R.mipmap.ic_share_copy_link,
            content = { ComposableSingletonsTranslucentActivityKt11() }
        )
    }
}
