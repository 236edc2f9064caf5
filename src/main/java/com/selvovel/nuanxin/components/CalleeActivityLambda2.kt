/*
 * Builds the hang-up item by passing the ic_call_hangup icon and the label from
 * CalleeActivityLambda1 to VerticalCompoundText.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText

internal val CalleeActivityLambda2: @Composable () -> Unit = @Composable {
    VerticalCompoundText(
        icon = R.mipmap.ic_call_hangup,
        content = CalleeActivityLambda1,
    )
}
