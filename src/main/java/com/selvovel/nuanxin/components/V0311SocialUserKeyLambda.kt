/*
 * Maps a list index to an item key by applying key to items[index].
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

private class V0311SocialUserKeyLambda(
    private val key: (SocialUser) -> Any,
    private val items: List<SocialUser>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
