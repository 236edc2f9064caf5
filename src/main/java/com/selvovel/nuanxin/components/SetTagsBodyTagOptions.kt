/*
 * Requests tag options with a form POST to the tag list path and passes the List<Tag> type token
 * to type the returned Result.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.composables.V2LoaderProps
import com.selvovel.nuanxin.http.Http

object SetTagsBodyTagOptions : (V2LoaderProps) -> Result<List<Tag>> {
    override fun invoke(it: V2LoaderProps): Result<List<Tag>> {
        return Http.v2PostForm(
                "/api/biaoqian/list",
                typeToken = SetTagsBodyTagListType()
        )
    }
}
