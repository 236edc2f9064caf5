package com.selvovel.nuanxin.utils

/** Toggles between two values: [a] becomes [b], anything else becomes [a] (0.shift(0, 1) is 1). */
fun <T> T.shift(a: T, b: T): T = if (this == a) b else a
