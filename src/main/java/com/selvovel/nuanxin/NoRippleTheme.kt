package com.selvovel.nuanxin

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.ripple.RippleAlpha

/**
 * All four alphas are zero, so no interaction state draws a ripple.
 * Provide it through LocalRippleConfiguration (RippleTheme's replacement in material 1.7).
 */
@OptIn(ExperimentalMaterialApi::class)
val NoRippleTheme = RippleConfiguration(rippleAlpha = RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f))
