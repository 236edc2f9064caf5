package com.selvovel.nuanxin

/**
 * The text a FormSelection row shows: the chosen value, or a prompt while nothing is chosen.
 */
fun formSelectionValue(value: String): String = value.ifBlank { "请选择" }
