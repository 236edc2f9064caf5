package com.selvovel.nuanxin.components

/** Second no-op `(Int, Int)` callback for the PreviewBody preview. */
val PreviewBodyCallback2: (Int, Int) -> Unit = { _, _ -> }
