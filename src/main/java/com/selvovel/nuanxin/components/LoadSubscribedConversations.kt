/*
 * Builds the subscribed list from the local store, filtered by the users the current account
 * focuses on.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.RelatedUserRespData
import com.selvovel.nuanxin.composables.AsyncValue
import com.selvovel.nuanxin.orm.ORM

fun loadSubscribedConversations(
    localContext: Context,
    focusingUsers: AsyncValue<RelatedUserRespData>,
    subscribed: MutableState<AsyncListData<Conversation>>
) {
    val orm = ORM.singleton(localContext)
    // Collects the to_user_id of each focused user. For example, two loaded users with ids a and b
    // give [a, b]. If the result or its data is still null, the filter is empty.
    val data = focusingUsers.data.value.result?.data?.map { it.to_user_id } ?: emptyList()
    // The state changes only on success.
    orm.listConversationOfSubscribed(data).onSuccess { conversations ->
        subscribed.value = AsyncListData.success(conversations)
    }
}
