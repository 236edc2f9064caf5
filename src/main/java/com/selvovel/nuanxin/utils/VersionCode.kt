package com.selvovel.nuanxin.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** The installed build number of this app (its versionCode), or 0 when it cannot be read. */
fun versionCode(context: Context): Long = try {
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
} catch (_: PackageManager.NameNotFoundException) {
    0L
}
