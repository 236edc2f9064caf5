package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

/**
 * A dialog shown through a page's dialog stack (showV2Dialog / LocalDialog). [content] gets the
 * id the dialog was shown under, which hideDialog takes. A dialog that is not [cancelable] is
 * closed only by its own controls, not by Back or a tap outside.
 */
class V2Dialog(
    val cancelable: Boolean = true,
    val content: @Composable (id: Int) -> Unit,
)
