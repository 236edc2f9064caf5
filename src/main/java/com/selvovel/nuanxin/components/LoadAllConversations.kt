/*
 * Fills a state holder with every conversation stored locally.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.orm.ORM

fun loadAllConversations(
    localContext: Context,
    all: MutableState<AsyncListData<Conversation>>
) {
    val orm = ORM.singleton(localContext)
    // On failure the state keeps its previous value, so the caller sees no error.
    orm.listConversations().onSuccess { data ->
        all.value = AsyncListData.success(data)
    }
}
