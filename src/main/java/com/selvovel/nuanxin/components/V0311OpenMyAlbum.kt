/*
 * Invoked with a Context, calls V3MyAlbumActivity.forward, always passing the fixed argument 1.
 */
package com.selvovel.nuanxin.components

internal object V0311OpenMyAlbum : (android.content.Context) -> Unit {
    override fun invoke(ctx: android.content.Context) {
        V3MyAlbumActivity.forward(ctx, 1)
    }
}
