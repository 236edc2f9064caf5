/*
 * Renders one lazy-list row: the index picks a user from items, TouchableOpacity reports that user
 * to onUserClicked when the row is tapped, and the VIP and level flags plus the flirt and
 * video-call callbacks pass unchanged to V0311SocialUserItemContent.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SocialUser

private class V0311SocialUserItemLambda(
    private val items: List<SocialUser>,
    private val onUserClicked: (SocialUser) -> Unit,
    private val showVipFlag: Boolean,
    private val showLevelFlag: Boolean,
    private val onFlirtUser : (SocialUser) -> Unit,
    private val onMakeVideoCall: (SocialUser) -> Unit
) :
    (@Composable (LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here, so the list must be sized from this same items list.
        val item = items[index]
        TouchableOpacity(onClick = { onUserClicked(item) }) {
            V0311SocialUserItemContent(
                user = item,
                showVipFlag = showVipFlag,
                showLevelFlag = showLevelFlag,
                onFlirtUser = onFlirtUser,
                onMakeVideoCall = onMakeVideoCall
            )
        }
    }

}
