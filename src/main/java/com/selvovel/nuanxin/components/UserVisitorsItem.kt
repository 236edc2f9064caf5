/*
 * Renders the visitor list as a lazy-list item fed by an AsyncListLoader. Content reads the
 * loader's current result, builds a click callback from the Context and the profile user, and
 * remembers a load-more handler bound to that same loader.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.Visitor
import com.selvovel.nuanxin.composables.AsyncListLoader

class UserVisitorsItem(
    private val visitors: AsyncListLoader<Visitor>,
    private val context: Context,
    private val user: SocialUser,
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)

        // A null result becomes an empty list, so UserVisitors always gets a non-null list. The
        // click callback, unlike loadMore, is rebuilt on every recomposition.
        UserVisitors(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp).fillMaxWidth().wrapContentSize(),
            items = visitors.data.value.result ?: emptyList<Visitor>(),
            onClick = UserVisitorsCallback(context, user),
            // Kept across recompositions until the loader changes.
            loadMore = remember(visitors) { UserVisitorsLoadMore(visitors) },
        )
    }
}
