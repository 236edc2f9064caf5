/*
 * Renders a TV news entry as a full-width lazy-list item inside a touchable wrapper whose click
 * runs the action built by openTvNewsAction for the held context.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TouchableOpacity

private class ConversationsTvNewsItem(private val context: Context, private val news: TVNews) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // openTvNewsAction runs each time invoke executes, building a fresh click handler on every
        // recomposition.
        TouchableOpacity(onClick = openTvNewsAction(context)) {
            RenderTvNews(modifier = Modifier.fillMaxWidth(), model = news)
        }
    }
}
