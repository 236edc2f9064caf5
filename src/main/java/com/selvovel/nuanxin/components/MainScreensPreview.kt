package com.selvovel.nuanxin.components

import androidx.compose.ui.tooling.preview.Preview

/** Preview of a main tab page at a phone's size. */
@Preview(showBackground = true, widthDp = 375, heightDp = 812)
annotation class MainScreensPreview
