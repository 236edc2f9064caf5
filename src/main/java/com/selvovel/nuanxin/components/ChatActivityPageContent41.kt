/*
 * Sets intimacy to the value refreshIntimacy returns for this conversation.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.refreshIntimacy

//Page主体: 加载亲密度
fun ChatActivity.loadIntimacy() {
    intimacy.floatValue = refreshIntimacy(conversation)
}
