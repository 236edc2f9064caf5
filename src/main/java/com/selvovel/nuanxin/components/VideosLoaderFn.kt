package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.videos
import com.selvovel.nuanxin.composables.V2LoaderProps

internal object VideosLoaderFn : (V2LoaderProps) -> Result<List<Dynamic>> {
    override fun invoke(t: V2LoaderProps): Result<List<Dynamic>> {
        val r = videos(t.page, t.refreshKey)
        // Null data becomes an empty success list; failures are passed on to the loader.
        return r.map { it?.data ?: emptyList() }
    }

}
