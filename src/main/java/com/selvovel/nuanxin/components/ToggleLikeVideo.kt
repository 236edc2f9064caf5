/*
 * Sends a like toggle for one Dynamic and, only if the request yields a value, replaces that item
 * in the loader's list with flipped like state and count; a failure leaves the list untouched.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

internal suspend fun ToggleLikeVideo(
    dynamic: Dynamic,
    videosLoader: V2AsyncListLoader<Dynamic>
) {
    // The like flag and count are captured before the request and flipped from these values, for
    // example liked with 10 likes becomes unliked with 9.
    val is_liked = dynamic.is_dianzan == 1
    val dianzan_num = dynamic.dianzan_num

    val appliedResult = toggleLikeOnDynamic(dynamic.id)
    val final = appliedResult.getOrNull()

    // Reflect the toggled like in the loaded list once the request succeeds
    if (final != null) {
        videosLoader.data.value = videosLoader.data.value.update(
            dynamic,
            updated = dynamic.copy(
                is_dianzan = if (is_liked) 0 else 1,
                dianzan_num = dianzan_num + if (is_liked) -1 else 1
            )
        )
    }
}
