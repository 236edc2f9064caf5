/*
 * Wraps a Context so a no-argument callback calls NoData.forward with it.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.NoData

class ForwardToNoDataAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        NoData.forward(context)
    }
}
