/*
 * Renders one row of a lazy user list. The user at the given index is shown as a V3SocialUserCard
 * inside a touch target, and both the click handler and the flirt handler are tied to that user.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser

class SocialUserItem(
    private val items: List<SocialUser>,
    private val onUserClicked: (SocialUser) -> Unit,
    private val showVipFlag: Boolean,
    private val showLevelFlag: Boolean,
    private val onFlirtUser: (SocialUser) -> Unit) :
    (@Composable (LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the bounds of items, or this lookup throws.
        val user = items[index]
        TouchableOpacity(onClick = UserClickAction(onUserClicked, user)) {
            V3SocialUserCard(
                modifier = Modifier.fillMaxWidth(),
                user = user,
                showVipFlag = showVipFlag,
                showLevelFlag = showLevelFlag,
                onFlirt = FlirtUserAction(onFlirtUser, user))
        }
    }
}
