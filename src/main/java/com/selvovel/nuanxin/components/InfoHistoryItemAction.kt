/*
 * A blind-box item callback whose invoke ignores its argument and does nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.BlindBoxInfo

internal object InfoHistoryItemAction : (BlindBoxInfo) -> Unit {
    override fun invoke(p1: BlindBoxInfo) {
}
}
