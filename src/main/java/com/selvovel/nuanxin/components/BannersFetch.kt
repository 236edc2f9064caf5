/*
 * Requests banners by calling banners with argument 2 and returns whatever that call yields.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.banners

internal object BannersFetch : Function0<Any> {
    override fun invoke() = banners(2)
}
