/*
 * Shows the intimacy-ranking section as a lazy-list item: a 12 dp gap, then the ranked SocialUser
 * list and a no-argument callback for viewing the full ranking.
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

class UserIntimacyRankItem(
    private val userIntimacyRank: List<SocialUser>,
    private val onViewIntimacyRank: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)
        // The list is forwarded without filtering or sorting, so the caller decides its order.
        UserIntimacyRank(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
            userIntimacyRank,
            onViewIntimacyRank,
        )
    }
}
