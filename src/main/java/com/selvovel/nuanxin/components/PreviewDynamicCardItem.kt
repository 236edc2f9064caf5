/*
 * Renders one full-width DynamicCard from a hard-coded Dynamic with user id 1, a tagged content
 * string and all counts set to 100. Images load through coilImageLoader(context), and three
 * positional true flags are passed. The LazyItemScope receiver means it can only be called from a
 * lazy list item.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.utils.coilImageLoader

@Composable
private fun LazyItemScope.DynamicCardItem_Preview(context: Context) {
    DynamicCard(
        Modifier.fillMaxWidth(),
        Dynamic(
            id = 0,
            user_info = SocialUser(1, "李白"),
            user_id = 1,
            content = "这是话题的内容 #黑神话悟空",
            dianzan_num = 100,
            pinglun_num = 100,
            fenxiang_num = 100,
            is_dianzan = 100,
            images_arr = listOf("1"),
            createtime_text = "2020-09-09",
        ),
        coilImageLoader(context),
        true,
        true,
        true
    )
}
