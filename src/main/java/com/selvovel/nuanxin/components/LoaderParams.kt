/*
 * Carries an id, a year-month pair and a sort key.
 */
package com.selvovel.nuanxin.components

data class LoaderParams(
    val id: Int,
    val yearMonth: Pair<String, String>,
    val sort: String,
)
