package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.utils.coilImageLoader

/**
 * One row of the dynamic list: the card of [dynamic]; a tap on the row opens its detail.
 */
@Composable
fun LazyItemScope.DynamicItem(
    dynamic: Dynamic,
    showStatus: Boolean = false,
    showFlirtButton: Boolean = true,
    showGreetButton: Boolean = false,
    showDeleteButton: Boolean = false,
    onTapMedia: ((current: String, all: List<String>) -> Unit)? = null,
    onFlirt: (SocialUser) -> Unit = {},
    onDelete: (Dynamic) -> Unit = {},
    onViewDetail: (Dynamic) -> Unit = {},
    onLike: (Dynamic) -> Unit = {},
    onRequestCreateComment: (Dynamic) -> Unit = {},
) {
    val context = LocalContext.current
    val imageLoader = remember { coilImageLoader(context) }
    TouchableOpacity(onClick = { onViewDetail(dynamic) }) {
        DynamicCard(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            model = dynamic,
            imageLoader = imageLoader,
            showStatus = showStatus,
            showGreetButton = showGreetButton,
            showFlirtButton = showFlirtButton,
            showDeleteButton = showDeleteButton,
            onFlirt = { dynamic.user_info?.let(onFlirt) },
            onDelete = { onDelete(dynamic) },
            onTapMedia = onTapMedia,
            onRequestCreateComment = { onRequestCreateComment(dynamic) },
            onRequestToggleLike = { onLike(dynamic) },
        )
    }
}
