/*
 * Renders a VerticalCompoundText with the ic_share_wx_circle mipmap, taking its content from
 * lambda-7 of ComposableSingletonsTranslucentActivityKt; composable code invokes it by calling the
 * object like a function.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

@Suppress("ClassName", "ObjectPropertyName", "ComposableLambdaParameterNaming")
internal object ComposableSingletonsTranslucentActivityKt10 {
    @Composable
    operator fun invoke() {
        VerticalCompoundText(
            icon = R.mipmap.ic_share_wx_circle,
            content = ComposableSingletonsTranslucentActivityKt.`lambda-7`
        )
    }
}
