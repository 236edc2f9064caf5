/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

private class V0311SocialUserContentTypeLambda(
    private val contentType: (SocialUser) -> Any,
    private val items: List<SocialUser>
) : (Int) -> Any {
    override fun invoke(index: Int) = contentType(items[index])
}
