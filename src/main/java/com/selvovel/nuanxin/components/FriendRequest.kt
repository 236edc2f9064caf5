/*
 * Room table of friend requests, one row per request, keyed by its id.
 */
package com.selvovel.nuanxin.components

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Non-unique index, so one userId may hold several requests.
 */
@Entity(indices = [Index(value = *arrayOf("userId"), unique = false)])
data class FriendRequest(
    @PrimaryKey val id: Int,
    val userId: Int,
    val avatar: String,
    val name: String,
    val note: String,
    val status: Int,
    val createTime: Long
)
