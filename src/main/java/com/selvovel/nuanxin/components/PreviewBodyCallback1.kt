package com.selvovel.nuanxin.components

/** No-op `(Int, Int)` callback for the PreviewBody preview. */
val PreviewBodyCallback1: (Int, Int) -> Unit = { _, _ -> }
