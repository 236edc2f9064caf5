package com.selvovel.nuanxin.components

/**
 * An entry of the "other functions" grid: its icon resource and its label.
 */
data class FunctionItem(val icon: Int, val title: String)
