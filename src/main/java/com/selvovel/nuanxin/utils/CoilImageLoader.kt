package com.selvovel.nuanxin.utils

import android.content.Context
import android.os.Build

import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder

@Volatile
private var sharedImageLoader: ImageLoader? = null

/**
 * The app's coil ImageLoader: it also decodes animated GIFs and takes the first frame of videos.
 * One instance serves the whole process, so all lists share its memory and disk caches.
 */
fun coilImageLoader(context: Context): ImageLoader =
    sharedImageLoader ?: synchronized(ImageLoader::class.java) {
        sharedImageLoader ?: ImageLoader.Builder(context.applicationContext)
            .components {
                // ImageDecoder exists only from API 28; older devices fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
                add(VideoFrameDecoder.Factory())
            }
            .build()
            .also { sharedImageLoader = it }
    }
