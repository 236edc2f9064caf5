package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.base.Coroutines

// Tag picker sheet: a row of the selected tag chips, a tab row of tag groups with
// their tag chips, and confirm and dismiss actions.
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun EditProfileTagPicker(
    currentTags: List<String> = emptyList(),
    onConfirm: (List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    val selected = remember { mutableStateListOf<Tag>() }
    val tagOptions = remember { mutableStateOf<List<Tag>?>(null) }
    var tags by tagOptions
    var selectedType by remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        // tags stays null until the request succeeds. getOrNull discards a failure, so the sheet
        // then shows no groups and no chips.
        Coroutines.io { loadEditProfileTagOptions(tagOptions) }
    }

    // Runs once the tag list arrives and maps each title in currentTags to its Tag, searching
    // group children and any childless group itself. Titles with no match are dropped.
    LaunchedEffect(tags) {
        tags?.let { tagList ->
            val allTags = tagList.flatMap { it.child ?: listOf(it) }
            currentTags.forEach { tagTitle ->
                val tag = allTags.find { it.title == tagTitle }
                tag?.let { selected.add(it) }
            }
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.6f)
            .background(Color(0xFF1C1C1E), shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = "选择标签", fontSize = 18.sp, color = Color.White, fontWeight = FontWeight.Bold)
            TextButton(onClick = onDismiss) {
                Icon(
                    painterResource(id = R.mipmap.icon_close_white),
                    contentDescription = "",
                    tint = Color.White,
                    modifier = Modifier.size(20.dp)
                )
            }
        }

        VSpacer(height = 12.dp)

        Row(
            Modifier
                .fillMaxWidth()
                .height(58.dp)
                .background(Color(0xFF232428), RoundedCornerShape(50))
                .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // Inside horizontalScroll the width is unbounded, so the chips stay on one line and
            // scroll instead of wrapping.
            FlowRow(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Tapping a selected chip removes it from the selection.
                selected.forEach { tag ->
                    Chip(
                        onClick = { selected.remove(tag) },
                        colors = ChipDefaults.chipColors(
                            backgroundColor = Color(0xFF894041),
                            contentColor = Color.White
                        )
                    ) {
                        Text(
                            text = tag.title,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Clears the whole selection.
            MipmapImage(
                id = R.mipmap.icon_close_white,
                modifier = Modifier
                    .alpha(0.6f)
                    .scale(0.8f),
                onClick = { selected.clear() }
            )
        }

        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            tags?.let { tagList ->
                val types = tagList.map { it.title }.toTypedArray()
                // getOrNull keeps a selectedType past the end of the list from throwing.
                val tagTypes = tagList.getOrNull(selectedType)
                // A group with no child list shows no chips, even though the preselection step
                // treats it as a tag itself.
                val tagsByType = tagTypes?.child
                // Tag groups as tabs, then the tags of the selected group
                Column {
                    // With no groups, the tab row is skipped.
                    if (types.isNotEmpty()) {
                        VSpacer(height = 12.dp)
                        TheScrollableTabRow(
                            Modifier.fillMaxWidth(),
                            types,
                            backgroundColor = Color.Transparent,
                            selectedTabIndex = selectedType,
                            onSelectTab = { selectedType = it },
                            selectedColor = Color.White,
                            unselectedColor = Color.White.copy(alpha = 0.60f),
                        )
                    }
                    tagsByType?.let { chips ->
                        VSpacer(height = 12.dp)
                        FlowRow(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            chips.forEach { tag ->
                                Chip(
                                    onClick = {
                                        if (selected.none { it.id == tag.id }) {
                                            selected.add(tag)
                                        }
                                    },
                                    colors = ChipDefaults.chipColors(
                                        backgroundColor = Color(0xFF2A2A2A),
                                        contentColor = Color.White
                                    )
                                ) {
                                    Text(
                                        text = tag.title,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        VSpacer(height = 16.dp)

        // Keyed only on the callbacks. The lambda reads the selection list when clicked, so it
        // always sends the current selection.
        val onConfirmClick = remember(onConfirm, onDismiss) {
            {
                // Returns titles, not ids, in the same form as currentTags, ordered as they were
                // selected.
                onConfirm(selected.map { it.title })
                // onConfirm runs before the sheet is dismissed.
                onDismiss()
            }
        }

        Box(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onConfirmClick)
                .background(Color(0xFF894041), RoundedCornerShape(50))
                .padding(top = 12.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "确定", fontSize = 16.sp, color = Color.White)
        }

        NavigationBarHolder()
    }
}
