/*
 * Defines three fixed filter options, each pairing an id and label with an optional value.
 */
package com.selvovel.nuanxin.components

data class GenderFilter(val id: Int, val label: String, val value: Int? = null) {
    companion object {
        val ALL = GenderFilter(2, "全部", 0)
        val MALE = GenderFilter(0, "男", 1)
        val FEMALE = GenderFilter(1, "女", 2)
    }
}
