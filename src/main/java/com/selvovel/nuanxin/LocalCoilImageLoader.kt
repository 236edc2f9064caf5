package com.selvovel.nuanxin

import androidx.compose.runtime.staticCompositionLocalOf

import coil.ImageLoader

/**
 * A coil ImageLoader provided to a subtree; null where none is provided, and readers then use
 * utils.coilImageLoader.
 */
val LocalCoilImageLoader = staticCompositionLocalOf<ImageLoader?> { null }
