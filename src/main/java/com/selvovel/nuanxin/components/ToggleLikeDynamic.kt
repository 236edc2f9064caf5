/*
 * Asks the server to toggle the like on a dynamic and, only if that call succeeds, replaces the
 * item locally with a flipped copy. A value of 1 in is_dianzan becomes 0 and dianzan_num drops by
 * one. Any other value becomes 1 and adds one, so 1 with 5 likes gives 0 with 4. If the call
 * fails, nothing changes.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.AsyncListData

internal suspend fun toggleLikeDynamic(
    dy: Dynamic,
    loader: V2AsyncListLoader<Dynamic>,
) {
    toggleLikeOnDynamic(dy.id).getOrNull()?.let {
        val newDy = dy.copy(
            is_dianzan = if (dy.is_dianzan == 1) 0 else 1,
            dianzan_num = dy.dianzan_num + (if (dy.is_dianzan == 1) -1 else 1),
        )
        // The current data is read after the server replies, so any change made while waiting is
        // kept.
        loader.data.value = loader.data.value.update(dy, newDy)
    }
}

// Flips the like state of the item in the list once the server accepted the toggle.
private suspend fun toggleLikeDynamic(dynamic: Dynamic, list: MutableState<AsyncListData<Dynamic>>) {
    toggleLikeOnDynamic(dynamic.id).getOrNull()?.let {
        list.value = list.value.update(
            dynamic,
            dynamic.copy(
                is_dianzan = if (dynamic.is_dianzan == 1) 0 else 1,
                dianzan_num = dynamic.dianzan_num + if (dynamic.is_dianzan == 1) -1 else 1
            )
        )
    }
}
