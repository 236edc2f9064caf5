/*
 * Builds the answer item by passing the ic_call_answer icon and the label from
 * CalleeActivityLambda3 to VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val CalleeActivityLambda4: @Composable () -> Unit = @Composable {
    VerticalCompoundText(
        icon = R.mipmap.ic_call_answer,
        content = CalleeActivityLambda3,
    )
}
