/*
 * Groups an id, a pair of year and month strings, and two optional filters.
 */
package com.selvovel.nuanxin.components

data class FamilyEventDetailLoaderParams(
    val id: Int,
    val yearMonth: Pair<String, String>,
    val type: Int? = null,
    val userId: Int? = null,
)
