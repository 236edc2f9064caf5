/*
 * Shows the user's basic-info section as a lazy-list item, placed 12 dp below the item before it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.SocialUser

class UserBaseInfoItem(
    private val user: SocialUser
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)
        // Padding is applied first and the remaining width is then filled. wrapContentSize lets
        // the content measure narrower than that width and centres it inside it.
        UserBaseInfo(
            Modifier.padding(horizontal = 16.dp, vertical = 0.dp).fillMaxWidth().wrapContentSize(),
            user
        )
    }
}
