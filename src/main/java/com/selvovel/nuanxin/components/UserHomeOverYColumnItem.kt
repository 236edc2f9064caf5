/*
 * Places the top part of a user's home page in a lazy list by passing all eight constructor
 * values, by name, to UserHomeOverYColumnContent inside an OverYColumn.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.OverYColumn
import com.selvovel.nuanxin.api.CurrentGuardian
import com.selvovel.nuanxin.api.SocialUser

/**
 * The two Boolean flags are only forwarded; this class never reads them itself.
 */
class UserHomeOverYColumnItem(
    private val user: SocialUser,
    private val guardian: CurrentGuardian,
    private val userMedias: List<Any>,
    private val onCheckGuardian: (SocialUser) -> Unit,
    private val context: Context,
    private val hideOffers: Boolean,
    private val hideActivation: Boolean,
    private val onChat: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Unlike the other items, this one has no leading VSpacer, and the 16 dp side inset is
        // given as OverYColumn's horizontalPadding rather than through a Modifier.
        OverYColumn(
            horizontalPadding = 16.dp,
        ) {
            UserHomeOverYColumnContent(
                user = user,
                guardian = guardian,
                userMedias = userMedias,
                onCheckGuardian = onCheckGuardian,
                context = context,
                hideOffers = hideOffers,
                hideActivation = hideActivation,
                onChat = onChat,
            )
        }
    }
}
