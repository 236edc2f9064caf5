package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser

/** A row of the 0311 user list: the male card, whose actions report this user. */
@Composable
internal fun V0311SocialUserItemContent(
    user: SocialUser,
    showVipFlag: Boolean,
    showLevelFlag: Boolean,
    onFlirtUser: (SocialUser) -> Unit,
    onMakeVideoCall: (SocialUser) -> Unit,
) {
    V0311SocialUserCardOfMale(
        Modifier.fillMaxWidth(),
        user,
        showVipFlag,
        showLevelFlag,
        onFlirt = { onFlirtUser(user) },
        onMakeVideoCall = { onMakeVideoCall(user) },
    )
}
