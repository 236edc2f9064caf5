/*
 * Maps a grid index to the key of the user at that index in items.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserGridKeyOf(
  private val key: (SocialUser) -> Any,
  private val items: List<SocialUser>,
) : (Int) -> Any {
  override fun invoke(it: Int) = key(items[it])
}
