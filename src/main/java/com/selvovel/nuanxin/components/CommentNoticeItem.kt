/*
 * Holds the display-ready values of one comment notification card, including the optional preview
 * and the blur flag.
 */
package com.selvovel.nuanxin.components

internal data class CommentNoticeItem(
    val avatar: String,
    val nickname: String,
    val message: String,
    val sceneLabel: String,
    val previewText: String? = null,
    val previewImage: String? = null,
    val blurAvatar: Boolean = false,
)
