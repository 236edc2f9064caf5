/*
 * Lays out the tree-hole post form as one full-screen column: a header with cancel, title and
 * submit, an optional category row, then a dark card holding the text field, its length counter
 * and two media pickers. It keeps no state of its own. Every value is read from createDynamicForm
 * and every tap or edit goes to one of the caller's callbacks, so the screen changes only when the
 * caller updates the form.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.treeHoleCategories
import com.selvovel.nuanxin.composables.useAsyncValue

/**
 * The tree-hole post form: category, text, photos and a video. The form is the caller's state;
 * every edit is reported through a callback.
 */
@Composable
internal fun Body(
    createDynamicForm: CreateDynamicForm,
    pickLocalMediaLaunch: () -> Unit,
    pickLocalVideoLaunch: () -> Unit,
    deleteImage: (Int) -> Unit,
    deleteVideo: (Int) -> Unit,
    onContentChange: (TextFieldValue) -> Unit,
    handleChildSceneChoose: (Int) -> Unit,
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
) {
    // Categories load asynchronously. Until a non-null result arrives, orEmpty gives an empty
    // list, so the category row below is not drawn.
    val categories = useAsyncValue { treeHoleCategories() }.data.value.result.orEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keeps the header below the status bar.
        StatusBarHolder()
        // SpaceBetween puts cancel at the start, the title in the middle and submit at the end of
        // the 48 dp bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel only calls onCancelClicked; closing the screen is left to the caller.
            TouchableOpacity(onClick = onCancelClicked) {
                Text(text = "取消", color = Color.White, fontSize = 16.sp)
            }
            Text(text = "发布树洞", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Submit only calls onConfirmClicked; no check of the form happens here.
            TouchableOpacity(onClick = onConfirmClicked) {
                Text(
                    text = "确定发布",
                    modifier = Modifier
                        .background(Color(0xFFFF5700), RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        if (categories.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // There is one chip per category. A chip turns orange when its id equals the
                // form's childSceneId; all others stay dark.
                items(categories) { category ->
                    val selected = category.id == createDynamicForm.childSceneId
                    // The tap only reports the id. The highlight moves once the caller stores that
                    // id in childSceneId.
                    TouchableOpacity(onClick = { handleChildSceneChoose(category.id) }) {
                        Text(
                            text = category.name,
                            modifier = Modifier
                                .background(
                                    if (selected) Color(0xFFFF5700) else Color(0xFF191B1D),
                                    RoundedCornerShape(14.dp)
                                )
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF191B1D), RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Edits go straight to onContentChange, and the field shows whatever the caller writes
            // back into content.
            TheTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(128.dp),
                value = createDynamicForm.content,
                onValueChange = onContentChange,
                placeholder = "说说你的心事吧，发布后将匿名展示",
                textColor = Color.White,
                placeholderColor = Color.White.copy(alpha = 0.6f),
            )
            // Shows the character count of the current text against 300, for example 12/300 for
            // twelve characters; it only displays the length.
            Text(
                text = "${createDynamicForm.content.text.length}/300",
                modifier = Modifier.align(Alignment.End),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
            // Images allow up to nine tiles. New ones come through pickLocalMediaLaunch, and
            // deleteImage removes one by its index.
            FormMedias001(
                images = createDynamicForm.images,
                onDeleteMedia = deleteImage,
                maxImageCount = 9,
                onAddMedia = pickLocalMediaLaunch,
                placeholderIcon = R.mipmap.ic_add_image,
            )
            // The same picker for videos, capped at one, with removal going to deleteVideo.
            FormMedias001(
                images = createDynamicForm.videos,
                onDeleteMedia = deleteVideo,
                maxImageCount = 1,
                onAddMedia = pickLocalVideoLaunch,
                placeholderIcon = R.mipmap.ic_add_video,
            )
        }
        // Keeps the card clear of the navigation bar.
        NavigationBarHolder()
    }
}
