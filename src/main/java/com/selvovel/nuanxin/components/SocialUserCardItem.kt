/*
 * Draws one full-width card for a single user, showing the VIP and level flags as passed.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser

class SocialUserCardItem(
    private val item: SocialUser,
    private val showVipFlag: Boolean,
    private val showLevelFlag: Boolean,
    private val onFlirtUser: (SocialUser) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The card's flirt click passes no user, so the lambda hands the captured item to
        // onFlirtUser.
        V2SocialUserCard(
            modifier = Modifier
                .fillMaxWidth(),
            model = item,
            showVipFlag = showVipFlag,
            showLevelFlag = showLevelFlag,
            onFlirtClicked = { onFlirtUser.invoke(item) })
    }
}
