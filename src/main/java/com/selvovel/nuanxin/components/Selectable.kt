package com.selvovel.nuanxin.components

/** A list entry with its selection state. */
data class Selectable<T>(val value: T, val selected: Boolean = false)
