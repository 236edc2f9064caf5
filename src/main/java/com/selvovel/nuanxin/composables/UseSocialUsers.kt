/*
 * Supplies paged list loaders for social users and for the current user's friends. Each one
 * forwards the loader's page and refreshKey straight to its API call.
 */
package com.selvovel.nuanxin.composables

import androidx.compose.runtime.Composable

import com.selvovel.nuanxin.api.Friend
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.myFriendsList
import com.selvovel.nuanxin.api.socialUsers

/**
 * 社交用户数据
 */
@Composable
fun useSocialUsers(type: Int, gender: Int? = null): V2AsyncListLoader<SocialUser> {
    // QueryKey is a data class, so keys with equal type and gender compare equal and a gender-only
    // change still yields a different deps value.
    val key = QueryKey(type, gender)
    return v2UseAsyncListLoader(
        deps = key,
        key = "SocialUsers.${type}"
    ) { props ->
        socialUsers(type, props.page, gender, props.refreshKey)
    }
}

/**
 * 我的好友列表数据
 */
@Composable
fun useFriends(): V2AsyncListLoader<Friend> {
    // Unit never changes, so deps stays the same for the lifetime of this call site.
    return v2UseAsyncListLoader(
        deps = Unit,
        key = "Friends"
    ) { props ->
        myFriendsList(props.page, props.refreshKey)
    }
}
