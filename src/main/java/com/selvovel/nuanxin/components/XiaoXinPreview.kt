package com.selvovel.nuanxin.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * The app's preview setting for its composables: a phone-sized frame on a background.
 */
@Preview(showBackground = true, widthDp = 360)
annotation class XiaoXinPreview
