/*
 * Compose form rows: most put a bold-free "title:" label at the start and a value control that
 * fills the rest of the row, aligned to the end. Values and callbacks come in from the caller, and
 * changes leave through lambdas, so the caller owns the data and recomposes these rows with new
 * values. The only local state is a remembered slice of labels in FormLabelSelection. FormMedias
 * is a larger block: a title with an optional hint badge, a subtitle with a count, then a
 * horizontal lazy list of media tiles followed by an add tile while there is room.
 */
package com.selvovel.nuanxin

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.components.AddMediaItem
import com.selvovel.nuanxin.components.V2UserVoiceSignature

/**
 * Text edits are reported only through onValueChanged, and the field is handed nothing but value,
 * so the caller must store the new text and pass it back to see it shown.
 */
@Composable
fun FormInput(
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    title: String,
    value: String,
    endLabel: String? = null,
    onValueChanged: (String) -> Unit,
) {
    Row(
        modifier=modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = "${title}:",
            color = Color(0xFF1D2129),
            fontSize = 14.sp
        )

        // Weight 1f gives the field all width left after the title and the optional end label, and
        // its text is right-aligned so it lines up with the other rows' values.
        TheTextField(
            modifier = Modifier.weight(1f),
            value = value ,
            textAlign = TextAlign.End,
            textColor = Color(0x99000000),
            contentAlignment = Alignment.CenterEnd,
            fontSize = 14.sp,
            onValueChange = onValueChanged,
            keyboardOptions = keyboardOptions)

        // The spacer sits inside the let so no gap is left when endLabel is null.
        endLabel?.let {
            HSpacer(4.dp)
            Text(
                text = it,
                color = Color.Gray,
                fontSize = 14.sp,
            )
        }
    }
}



/**
 * When editable is false the tap is disabled and 0 is passed in place of the arrow resource, so a
 * read-only row reuses this layout.
 */
@Composable
fun FormSelection(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    editable: Boolean = true,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = "${title}:",
            color = Color(0xFF1D2129),
            fontSize = 14.sp
        )

        // The touch target takes the remaining width, so tapping anywhere right of the title calls
        // onClick.
        TouchableOpacity(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
            onClick = onClick,
            enable = editable,
        ) {
            HorizontalCompoundText(
                content = {
                    Text(
                        text = formSelectionValue(value),
                        color = Color(0xFF1D2129),
                        fontSize = 14.sp
                    )
                },
                endIcon = if (editable) R.mipmap.ic_arrow_right else 0
            )
        }
    }
}


/**
 * Same layout as FormSelection, but the value is a list of labels rendered as tags by
 * formLabelTags.
 */
@Composable
fun FormLabelSelection(
    modifier: Modifier = Modifier,
    title: String = "形象标签",
    value: List<String> = emptyList(),
    editable: Boolean = true,
    onClick: () -> Unit,
) {
    // Only the first three labels are shown
    val labelsLimit = remember(value) { value.take(3) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = "${title}:",
            color = Color(0xFF1D2129),
            fontSize = 14.sp
        )

        TouchableOpacity(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
            onClick = onClick,
            enable = editable,
        ) {
            // labelsLimit is remembered with value as its key, so take(3) runs again only when the
            // list changes; with five labels the tags show the first three.
            HorizontalCompoundText(
                content = {
                    formLabelTags(labelsLimit = labelsLimit)
                },
                endIcon = if (editable) R.mipmap.ic_arrow_right else 0,
                horizontalArrangement = Arrangement.End
            )
        }
    }
}

/**
 * This row has no editable flag, so the avatar is always tappable.
 */
@Composable
fun FormImageSelection(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = "${title}:",
            color = Color(0xFF1D2129),
            fontSize = 14.sp
        )

        TouchableOpacity(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
            onClick = onClick
        ) {

            // value goes straight to Coil as the model; RoundedCornerShape(50) means 50 percent
            // corners, which turns the 32dp square into a circle, and the light gray background
            // fills that circle behind the image.
            AsyncImage(
                model = value,
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Color.LightGray, RoundedCornerShape(50)),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * The whole voice widget is one touch target that calls onAddVoice; onPlayVoice is accepted as a
 * parameter but no code here calls it.
 */
@Composable
fun FormVoiceSignature(
    modifier: Modifier = Modifier,
    title: String = "语音介绍",
    voice: Audio? = null,
    onAddVoice: () -> Unit = {},
    onPlayVoice: (Uri) -> Unit = {},
) {
    Row(
        modifier=modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "${title}:",
            color = Color(0xFF1D2129),
            fontSize = 14.sp
        )
        RSpring()
        TouchableOpacity(
            onClick = { onAddVoice() },
        )  {

            // With no voice, the path is null and the duration falls back to 0.
            V2UserVoiceSignature(
                voice = voice?.path,
                duration = voice?.duration ?: 0,
                playStatus = R.mipmap.v0311_ic_voice_play,
                recordStatus = R.mipmap.v0311_ic_voice_record,
                colors = listOf(Color(0xFFFFA8A3), Color(0xFFF15A4F)),
            )
        }
    }
}

/**
 * Generic over the item type T: imageExtractor turns each item into a Uri for its tile, and
 * onPreview and onDeleteMedia receive the caller's own items.
 */
@Composable
fun <T> FormMedias(
    modifier: Modifier = Modifier,
    model: List<T> ,
    hintText: String? = null,
    imageExtractor: (T) -> Uri?,
    onAddMedia: () -> Unit,
    onDeleteMedia: (T) -> Unit = {},
    title: String = "实名认证",
    subtitle: String = "请上传您的身份证照片正反面",
    removable: Boolean = false,
    isVideo: Boolean = false,
    maxCount: Int = 3,
    onPreview: (Int, List<T>) -> Unit
) {
    Column(modifier=modifier,
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = title,
                color = Color(0xFF1D2129),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            // The hint badge appears only when hintText is not null.
            hintText?.let {
                HorizontalCompoundText(
                    modifier = Modifier
                        .background(Color(0xFFFFEDEE), RoundedCornerShape(50))
                        .padding(horizontal = 12.dp, vertical = 2.dp),
                    content = {
                        Text(
                            text = hintText,
                            color = Color(0xFFEC4F53),
                            fontSize = 9.sp,
                            lineHeight = 9.sp
                        )
                    },
                    endIcon = R.mipmap.v2_ic_dimond
                )
            }

        }
        VSpacer(4.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = subtitle,
                color = Color(0x66000000),
                fontSize = 12.sp,
            )

            RSpring()
            // The counter shows the list size against the cap, for example two items with the
            // default maxCount gives "2/3".
            Text(
                text = "${model.size}/$maxCount",
                color = Color(0x66000000),
                fontSize = 12.sp,
            )
        }

        VSpacer(16.dp)

       LazyRow(
           modifier = Modifier.fillMaxWidth(),
           horizontalArrangement = Arrangement.spacedBy(8.dp)
       ) {
           // Each tile gets its index and the whole list, so a preview can open at the tapped
           // position within all items; no key is given, so tiles are tracked by position.
           itemsIndexed(model) { index, _ ->
               mediaItem(
                   index,
                   model,
                   imageExtractor,
                   removable,
                   isVideo,
                   onDeleteMedia,
                   onPreview
               )
           }
           // The add tile is appended only while there is room: with maxCount 3 it shows for zero
           // to two items and disappears at three.
           if(model.size < maxCount) {
               item {
                   AddMediaItem(onAddMedia)
               }
           }
       }
    }
}
