/*
 * Fetches the tag list from the server and puts it into the given state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http

internal suspend fun loadEditProfileTagOptions(tagOptions: MutableState<List<Tag>?>) {
    // The TypeToken keeps the List<Tag> element type for parsing.
    val res = Http.v2PostForm<List<Tag>>(
        "/api/biaoqian/list",
        typeToken = object : TypeToken<List<Tag>>() {}
    )
    // If the request fails, this sets the state to null, which clears any list loaded earlier.
    tagOptions.value = res.getOrNull()
}
