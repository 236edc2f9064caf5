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
    // Fixed sample data: every count, including is_like, is 100; imglist holds one placeholder
    // entry; the three trailing boolean arguments are all true.
    DynamicCard(
        Modifier.fillMaxWidth(),
        Dynamic(
            pid = 0,
            user = SocialUser(1, "李白"),
            dzNum = 0,
            usertype = 0,
            content = "这是话题的内容 #黑神话悟空",
            like_num = 100,
            pinglun_num = 100,
            share_num = 100,
            is_like = 100,
            imglist = listOf("1"),
            addtime = "2020-09-09",
            ispinglun = 1,
            tpyw4 = 0,
        ),
        coilImageLoader(context),
        true,
        true,
        true
    )
}
