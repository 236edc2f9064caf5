/*
 * Returns a handler that closes the VIP gift sheet by clearing its flag.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

private fun hideVipGiftSheet(showVipGiftSheet: MutableState<Boolean>): () -> Unit =
    {
        showVipGiftSheet.value = false
    }
