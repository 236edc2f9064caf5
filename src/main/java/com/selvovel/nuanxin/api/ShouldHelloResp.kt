package com.selvovel.nuanxin.api

/**
 * /api/im/getyijiandazhaohuswitch: data.zhaohu_open is 1 while the one-key greeting should be
 * offered today.
 */
data class ShouldHelloResp(
    val data: ShouldHelloSwitch? = null,
)

data class ShouldHelloSwitch(
    val zhaohu_open: Int = 0,
)
