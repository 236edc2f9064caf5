package com.selvovel.nuanxin

import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.sp

/** One entry of TheDropdown: the id the caller acts on and the title shown. */
data class ThePopupMenu(val id: Int, val title: String)

/**
 * A dropdown menu shown while showPopup is true, at anchorOffset from its anchor. Picking an entry
 * or tapping outside closes it; a picked entry is passed to onUserSelected.
 */
@Composable
fun TheDropdown(
    showPopup: MutableState<Boolean>,
    anchorOffset: DpOffset = DpOffset.Zero,
    menus: Array<ThePopupMenu>,
    onUserSelected: (ThePopupMenu) -> Unit,
) {
    DropdownMenu(
        expanded = showPopup.value,
        onDismissRequest = { showPopup.value = false },
        offset = anchorOffset,
    ) {
        menus.forEach { menu ->
            DropdownMenuItem(onClick = {
                showPopup.value = false
                onUserSelected(menu)
            }) {
                Text(text = menu.title, fontSize = 14.sp)
            }
        }
    }
}
