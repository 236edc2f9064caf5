/*
 * Builds the bind-inviter form as a padded column: a single-line field for the inviter ID, then a
 * horizontal row of picked screenshots followed by an add tile. It holds no state of its own. The
 * text and the media list come from the caller, and every edit, pick and removal goes back through
 * update, pickPhotos and removePhoto.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheTextField

/**
 * The inviter's ID and the screenshots that prove the invitation; a picked screenshot is removed
 * with its delete mark.
 */
@Composable
fun BindInviterActivityBody(
    content: String,
    update: (String) -> Unit,
    medias: List<Uri>,
    pickPhotos: () -> Unit,
    removePhoto: (index: Int) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("邀请人ID", color = Color(0xE6000000), fontSize = 16.sp)
        // The number keyboard only changes which keyboard appears and does not filter input, so
        // update can still receive non-digit text, for example when text is pasted.
        TheTextField(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x0D000000), RoundedCornerShape(8.dp))
                .padding(12.dp),
            value = content,
            placeholder = "请输入邀请人ID",
            onValueChange = update,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        Text("截图凭证", color = Color(0xE6000000), fontSize = 16.sp)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // removePhoto receives the position in medias, so the caller has to remove by index
            // from the same list, in the same order, that was shown.
            itemsIndexed(medias) { index, uri ->
                Box(Modifier.size(80.dp)) {
                    // Crop fills the 80dp square and the clip rounds its corners. No content
                    // description is given.
                    AsyncImage(
                        uri, null,
                        Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )
                    // The delete mark is drawn after the image, so it sits on top of it at the
                    // top-right corner.
                    MipmapImage(
                        R.mipmap.ic_delete_media,
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(2.dp),
                        onClick = { removePhoto(index) }
                    )
                }
            }
            // The add tile always comes after the last screenshot, so an empty list shows only the
            // add tile.
            item { AddMediaItem(onAddMedia = pickPhotos) }
        }
    }
}
