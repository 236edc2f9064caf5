/*
 * Fills a state holder with the locally stored call conversations.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.orm.ORM

fun loadCallConversations(
    localContext: Context,
    calls: MutableState<AsyncListData<Conversation>>
) {
    val orm = ORM.singleton(localContext)
    // Only success replaces the state value; on failure the list already shown stays as it is.
    orm.listConversationOfCalls().onSuccess { data ->
        calls.value = AsyncListData.success(data)
    }
}
