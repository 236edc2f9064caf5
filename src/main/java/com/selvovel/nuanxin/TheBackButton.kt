package com.selvovel.nuanxin

import android.app.Activity
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The back arrow of a top bar. A tap runs onClick, or else presses back on the activity (the given
 * one, or the one hosting the composition).
 */
@Composable
fun TheBackButton(
    activity: Activity? = null,
    icon: Int = R.mipmap.chevron_left_white,
    onClick: (() -> Unit)? = null,
) {
    val host = activity ?: LocalContext.current as? Activity
    TouchableOpacity(
        modifier = Modifier.size(48.dp),
        contentAlignment = Alignment.Center,
        onClick = { if (onClick != null) onClick() else host?.onBackPressed() },
    ) {
        MipmapImage(icon, Modifier.size(24.dp))
    }
}
