package com.selvovel.nuanxin

import androidx.compose.foundation.clickable
import androidx.compose.material.ripple
import androidx.compose.ui.Modifier

/** Clickable with a ripple, whatever indication the theme provides. */
fun Modifier.rippleClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(), onClick = onClick)
