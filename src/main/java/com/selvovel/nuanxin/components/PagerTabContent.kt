/*
 * Renders one pager page by looking up its tab label and showing the matching user list. The first
 * two labels share the recommend loader, and the third uses the local loader. Tapping a user opens
 * that user's main page with the captured Context, and flirt taps go to the supplied callback.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader

class PagerTabContent(
    private val tabs: Array<String>,
    private val recommend: V2AsyncListLoader<SocialUser>,
    private val onFlirtUser: (SocialUser) -> Unit,
    private val locally: V2AsyncListLoader<SocialUser>,
    private val context: Context
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // The page index selects a label from tabs, so tabs must be ordered like the pager pages;
        // any other label throws IllegalStateException, and a page past the end of tabs throws
        // from the array access.
        when (tabs[page]) {
            "全部", "推荐" -> V3SocialUserList(
                modifier = Modifier.fillMaxSize(),
                recommend,
                onUserClicked = { u ->
                    UserMainPageActivity.forward(context, u.id)
                },
                onFlirtUser = onFlirtUser
            )

            "同城" -> V3SocialUserList(
                modifier = Modifier.fillMaxSize(),
                locally,
                onUserClicked = { u ->
                    UserMainPageActivity.forward(context, u.id)
                },
                onFlirtUser = onFlirtUser
            )

            else -> error("illegal tab")
        }
    }
}
