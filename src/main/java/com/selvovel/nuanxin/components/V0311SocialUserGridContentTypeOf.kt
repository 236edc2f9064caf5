/*
 * Maps a grid index to the content type of the user at that index in items.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.SocialUser

internal class V0311SocialUserGridContentTypeOf(
  private val contentType: (SocialUser) -> Any?,
  private val items: List<SocialUser>,
) : (Int) -> Any? {
  override fun invoke(it: Int) = contentType(items[it])
}
