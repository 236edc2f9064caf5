/*
 * Forwards a media tap with its url and the dynamic's whole images_arr list, which must then be
 * non-null, since !! throws otherwise; with a null callback, taps do nothing.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicTapMedia(
    private val onTapMedia: ((String, List<String>) -> Unit)?,
    private val url: String,
    private val model: Dynamic,
) : () -> Unit {
    override fun invoke() {
        if (onTapMedia != null) {
            onTapMedia(url, model.images_arr!!)
        }
    }
}
