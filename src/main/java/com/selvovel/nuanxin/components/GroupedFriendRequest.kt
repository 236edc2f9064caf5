/*
 * Pairs a group label with the friend requests listed under it.
 */
package com.selvovel.nuanxin.components

data class GroupedFriendRequest(
    val group: String,
    val data: List<FriendRequest>,
)
