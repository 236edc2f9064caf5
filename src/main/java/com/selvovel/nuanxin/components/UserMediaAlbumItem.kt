/*
 * Renders one lazy-list item that puts a user's media album and a UserInfo block inside an
 * OverYColumn with an overlap of 108.dp. The album fills the width at a 3:4 aspect ratio, and a
 * transparent-to-black vertical gradient is painted over it after its own content is drawn. Each
 * media entry becomes a cover Uri for display, while a click maps the whole list to playable Uris
 * and opens MediaPreviewActivity at the clicked index. The user field is passed as the album
 * owner, and the separate info field feeds UserInfo.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.selvovel.nuanxin.OverYColumn
import com.selvovel.nuanxin.api.PersonImage
import com.selvovel.nuanxin.api.PersonVideo
import com.selvovel.nuanxin.api.SocialUser

class UserMediaAlbumItem(
    private val user: SocialUser,
    private val userMedias: List<Any>,
    private val info: SocialUser,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            OverYColumn(
                overlap = 108.dp
            ) {
                // For display, a PersonImage uses its image and a PersonVideo uses
                // shipin_fengmian_image, while on click a PersonVideo maps to video instead; only
                // PersonVideo entries are flagged through largeTransForm.
                UserAlbumMedias(
                    medias = userMedias,
                    owner = user,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(3f / 4f)
                        .drawWithContent {
                            // Content is drawn first so the gradient rect lands on top of the
                            // album rather than beneath it.
                            drawContent()
                            // Because h equals the full height, startY and the top edge are always
                            // 0. For example, a height of 400px gives a gradient from 0 to 400
                            // over a rect of width by 400 at (0, 0).
                            val h = this.size.height
                            drawRect(
                                brush = Brush.verticalGradient(
                                    colors = listOf(Color.Transparent, Color.Black),
                                    startY = this.size.height - h,
                                    endY = this.size.height
                                ),
                                topLeft = Offset(0f, this.size.height - h),
                                size = Size(this.size.width, h)
                            )
                        },
                    uriTransform = { it ->
                        when (it) {
                            is Uri -> it
                            is PersonImage -> it.image.toUri()
                            is PersonVideo -> it.shipin_fengmian_image.toUri()
                            else -> "".toUri()
                        }
                    },
                    largeTransForm = { it is PersonVideo },
                    onItemClicked = { index, items ->
                        MediaPreviewActivity.forward(
                            context,
                            index,
                            items.map { item ->
                                when (item) {
                                    is Uri -> item
                                    is PersonImage -> item.image.toUri()
                                    is PersonVideo -> item.video.toUri()
                                    else -> "".toUri()
                                }
                            }
                        )
                    }
                )
                // Receives info rather than user, so the shown details can come from a different
                // SocialUser than the album owner.
                UserInfo(info)
            }
        }
    }
}
