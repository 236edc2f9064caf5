/*
 * Holds a required Int index_tanchuang_open with optional title and content strings that default
 * to null.
 */
package com.selvovel.nuanxin.api

data class IndexAlert(
    val index_tanchuang_open: Int,
    val index_tanchuang_title: String? = null,
    val index_tanchuang_content: String? = null
)
