package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.videos
import com.selvovel.nuanxin.composables.V2LoaderProps

internal object VideosLoaderFn : (V2LoaderProps) -> Result<List<Dynamic>> {
    override fun invoke(t: V2LoaderProps): Result<List<Dynamic>> {
        val r = videos(t.page, t.refreshKey).getOrNull()
        // Failures and null data both become an empty success list, indistinguishable from an
        // empty page.
        return Result.success(r?.data ?: emptyList())
    }

}
