/*
 * Tap handler that forwards a media URL and its post's image list to an optional callback.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

internal class MediaTapAction(
    private val onTapMedia: ((String, List<String>) -> Unit)?,
    private val url: String,
    private val model: Dynamic,
) : () -> Unit {
    override fun invoke() {
        onTapMedia?.invoke(url, model.images_arr!!)
    }
}
