package com.selvovel.nuanxin.components

import androidx.compose.ui.tooling.preview.Preview

/** Preview of a whole screen at a common phone size. */
@Preview(showBackground = true, widthDp = 360, heightDp = 640)
annotation class ThemeAnnotation
