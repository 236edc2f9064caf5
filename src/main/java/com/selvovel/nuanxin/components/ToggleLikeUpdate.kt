/*
 * Toggles a like on a dynamic; only on success is the list item replaced by a flipped copy, and
 * failures are ignored.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

fun V2AsyncListLoader<Dynamic>.updateAfterToggleLike(dynamic: Dynamic) {
    toggleLikeOnDynamic(dynamic.id).getOrNull()?.let {
        // A liked item with 5 likes becomes unliked with 4; an unliked item with 5 becomes liked
        // with 6.
        data.value = (data.value as AsyncListData<Dynamic>).update(
            dynamic, dynamic.copy(
                dianzan_num = dynamic.dianzan_num + if (dynamic.is_dianzan == 1) -1 else 1,
                is_dianzan = if (dynamic.is_dianzan == 1) 0 else 1
            )
        )
    }
}
