package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

internal suspend fun toggleLikeDynamic(
    dy: Dynamic,
    loader: V2AsyncListLoader<Dynamic>,
) {
    // Only a successful toggle updates the list, flipping flag and count: liked with 5 becomes
    // unliked with 4.
    toggleLikeOnDynamic(dy.id).getOrNull()?.let {
        val newDy = dy.copy(
            is_dianzan = if (dy.is_dianzan == 1) 0 else 1,
            dianzan_num = dy.dianzan_num + (if (dy.is_dianzan == 1) -1 else 1),
        )
        loader.data.value = loader.data.value.update(dy, newDy)
    }
}
