/*
 * Holds two composable lambdas that are created once as object fields. The first fills its box
 * with the Empty placeholder on a light grey background. The second renders Conversations with a
 * sample list, passing on the TVNews read from LocalTvNews.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.LocalTvNews
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.api.Conversation

internal object `ComposableSingletons$V3MainTabIMKt` {
    /**
     * The BoxScope receiver means this can only run as the content of a Box-style container.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
  Empty(
      modifier = Modifier.fillMaxSize().background(Color(0xFFF7F6F7))
  )
}
    // Preview: ten copies of the same sample conversation.
    internal val lambda_2: @Composable () -> Unit = {
    val news: TVNews? = LocalTvNews.current
    Conversations(
        model = (1..10).map {
            // The range value is ignored, so every element is built from identical arguments.
            Conversation(
                "1_2", 0, 0, 0, 1724752927, 1724752927, null,
                "您有新的外卖订单", 0, 1, "饿尼玛", "", 1,
            )
        },
        modifier = Modifier.fillMaxSize().background(Color.Black),
        tvNews = news
    )
}
}
