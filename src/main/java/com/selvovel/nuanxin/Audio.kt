package com.selvovel.nuanxin

import android.net.Uri

/**
 * A voice clip: where it is, how long it lasts in milliseconds, and the file suffix its upload
 * gets.
 */
data class Audio(
    val path: Uri,
    val duration: Int,
    val suffix: String,
)
