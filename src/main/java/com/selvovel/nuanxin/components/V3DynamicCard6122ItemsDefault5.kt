/*
 * Draws one grid cell by looking up the image URL at its index and passing it to renderMedia with
 * a fixed 1.0f value.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

private class V3DynamicCard6122ItemsDefault5(
	private val images: List<String>,
	private val renderMedia: Function4<String, Float, Composer, Int, Unit>,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        val url = images[index]
        // The scope and changed arguments are not forwarded; the constant 432 is passed as the
        // last Int instead.
        renderMedia(url, 1.0f, composer, 432)
    }
}
