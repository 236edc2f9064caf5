package com.selvovel.nuanxin.components

/**
 * TRTC's built-in beauty as the user set it (kept with memo): the style (0 smooth, 1 natural) and
 * the levels 0-9 of skin smoothing, whitening and ruddiness.
 */
data class TRTCBeautySettings(
    val style: Int = 0,
    val beauty: Int = 5,
    val whiteness: Int = 3,
    val ruddiness: Int = 2,
)
