/*
 * Renders the guardian list as a lazy-list item. At composition time it reads the current result
 * from an AsyncListLoader and hands it to UserGuardians, together with a callback built from the
 * Context and the profile user.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.Guardian
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.AsyncListLoader

class UserGuardiansItem(
    private val guardians: AsyncListLoader<Guardian>,
    private val context: Context,
    private val user: SocialUser,
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)
        // A null result is shown as an empty list. The callback is rebuilt on each recomposition,
        // unlike the load-more handler in the visitors item, which is remembered.
        UserGuardians(
            Modifier.padding(horizontal = 16.dp, vertical = 0.dp).fillMaxWidth().wrapContentSize(),
            guardians.data.value.result ?: emptyList(),
            UserGuardiansCallback(context, user),
        )
    }
}
