/*
 * Wraps a list of FriendsListItem entries as its single data field.
 */
package com.selvovel.nuanxin.api

data class FriendsList(val data: List<FriendsListItem>)
