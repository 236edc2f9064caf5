package com.selvovel.nuanxin

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A round check box; a tap reports the flipped value, and without onCheckedChange it only shows. */
@Composable
fun MyCheckBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    MipmapImage(
        id = if (checked) R.mipmap.ic_check_on else R.mipmap.ic_check_off,
        modifier = modifier.size(16.dp),
        onClick = onCheckedChange?.let { { it(!checked) } },
    )
}
