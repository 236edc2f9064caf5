/*
 * Shows the user's auth-info section as a lazy-list item: a 12 dp gap above a full-width block,
 * with the SocialUser passed in unchanged.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.SocialUser

class UserAuthInfoItem(
    private val user: SocialUser
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)
        // fillMaxWidth comes before padding, so the block spans the whole row and its content sits
        // 16 dp in from each side.
        UserAuthInfo(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
            user
        )
    }
}
