package com.selvovel.nuanxin

import androidx.compose.runtime.compositionLocalOf

/**
 * Defaults to null, so reads outside a provider must handle null.
 */
val LocalHud = compositionLocalOf<HudProvider?> { null }
