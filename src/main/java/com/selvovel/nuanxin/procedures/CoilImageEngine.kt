/*
 * Implements the album library's ImageEngine by passing every load to coil with the ImageLoader
 * from coilImageLoader(context); the methods differ only in the size each request asks for.
 */
package com.selvovel.nuanxin.procedures

import android.content.Context
import android.widget.ImageView

import coil.load
import com.luck.picture.lib.engine.ImageEngine
import com.selvovel.nuanxin.utils.coilImageLoader

/**
 * Loads the album's thumbnails and previews with the app's coil ImageLoader, which also draws
 * video frames and GIFs.
 */
internal object CoilImageEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url, coilImageLoader(context))
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        imageView.load(url, coilImageLoader(context)) { size(maxWidth, maxHeight) }
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Album covers are decoded at 180 by 180 pixels and grid cells (below) at 200 by 200,
        // whatever the view's own size.
        imageView.load(url, coilImageLoader(context)) { size(180, 180) }
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.load(url, coilImageLoader(context)) { size(200, 200) }
    }

    /**
     * Pausing and resuming do nothing, so loads keep running while the picker scrolls.
     */
    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}
}
