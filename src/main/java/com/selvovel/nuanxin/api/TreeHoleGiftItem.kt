/*
 * Describes one gift entry: id, name, icon image, and a text score defaulting to "0".
 */
package com.selvovel.nuanxin.api

data class TreeHoleGiftItem(val id: Int, val name: String, val icon_image: String, val score: String = "0")
