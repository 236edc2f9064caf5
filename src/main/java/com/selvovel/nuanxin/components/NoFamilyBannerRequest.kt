/*
 * Fetches banners through banners and returns the untyped result.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.banners

private object NoFamilyBannerRequest : Function0<Any> {
    override fun invoke(): Any {
        return banners(5)
    }
}
