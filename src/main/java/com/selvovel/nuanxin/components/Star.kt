/*
 * Holds a position x, y and a radius r as floats.
 */
package com.selvovel.nuanxin.components

data class Star(
    val x: Float,
    val y: Float,
    val r: Float,
)
