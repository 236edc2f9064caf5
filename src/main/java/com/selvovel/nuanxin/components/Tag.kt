/*
 * A titled tag with an id and optional nested child tags.
 */
package com.selvovel.nuanxin.components

data class Tag(
    val id: Int,
    val title: String,
    val child: List<Tag>? = null,
)
