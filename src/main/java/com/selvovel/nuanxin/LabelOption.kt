/*
 * Pairs a value of any type with a selection flag, unselected by default; data class equality
 * compares both fields.
 */
package com.selvovel.nuanxin

data class LabelOption(val value: Any, val selected: Boolean = false)
