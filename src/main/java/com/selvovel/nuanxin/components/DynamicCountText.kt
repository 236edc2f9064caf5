package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment

internal fun likeCountText(model: Dynamic): String = "点赞(${model.dianzan_num})"

internal fun commentCountText(model: Dynamic): String = "评论(${model.pinglun_num})"

internal fun likeCount(model: DynamicComment): String = model.dianzan_num.toString()
