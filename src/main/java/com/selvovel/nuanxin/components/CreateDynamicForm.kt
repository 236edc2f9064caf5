/*
 * Immutable snapshot of one post draft: editable text with selection, picked images and videos, a
 * visibility flag and an optional child scene id.
 */
package com.selvovel.nuanxin.components

import androidx.compose.ui.text.input.TextFieldValue

import com.luck.picture.lib.entity.LocalMedia

data class CreateDynamicForm(
    val content: TextFieldValue,
    val images: List<LocalMedia>,
    val videos: List<LocalMedia>,
    val visibleInMainPageOnly: Boolean,
    val childSceneId: Int? = null
)
