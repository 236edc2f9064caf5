/*
 * Renders the item at index as a tappable entry, marked selected when it equals the shared
 * selection, with taps handled by a handler built from it.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.SignItem

@Composable
fun LazyItemScope.SignInItemsIndexed(
    index: Int,
    items: List<SignItem>,
    allowMakeUp: Boolean,
    today: String,
    theSelectedItem: MutableState<SignItem?>,
) {
    // index must lie within items, or this throws.
    val item = items[index]
    // Keyed on item only, so changes to allowMakeUp or today keep the old handler until the item
    // changes.
    val onClick = remember(item) {
        SignInClickHandler(
            allowMakeUp, item, today, theSelectedItem
        )
    }
    TouchableOpacity(
        onClick = onClick
    ) {
        RenderSignItem(
            Modifier.wrapContentSize(), index, item == theSelectedItem.value, item
        )
    }
}
