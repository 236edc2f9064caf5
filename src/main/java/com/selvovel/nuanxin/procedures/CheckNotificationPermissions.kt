package com.selvovel.nuanxin.procedures

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi

import com.selvovel.nuanxin.components.BaseActivity

/**
 * Asks for the runtime permission to post notifications, which exists from Android 13.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class CheckNotificationPermissions(
    activity: BaseActivity,
    onResult: (granted: Boolean, data: Bundle?) -> Unit = { _, _ -> },
) : CheckPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), onResult)
