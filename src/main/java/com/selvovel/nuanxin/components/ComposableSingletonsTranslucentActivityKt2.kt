package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

@Suppress("ClassName", "ObjectPropertyName", "ComposableLambdaParameterNaming")
internal object ComposableSingletonsTranslucentActivityKt2 {
    @Composable
    operator fun invoke() {
        // The caption comes from ComposableSingletonsTranslucentActivityKt.`lambda-9`, so edits
        // there show up in this entry.
        VerticalCompoundText(
            icon = R.mipmap.ic_share_copy_link,
            content = ComposableSingletonsTranslucentActivityKt.`lambda-9`
        )
    }
}
