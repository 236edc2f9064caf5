package com.selvovel.nuanxin.api

/**
 * 树洞分类
 */
data class TreeHoleCategory(
    val id: Int,
    val name: String
)
