/*
 * Fetches the kefu image, then stores its URL or sets the error flag, and clears loading either
 * way.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.fetchKefuImage
import com.selvovel.nuanxin.base.Coroutines

internal suspend fun loadKefuImage(
    imageUrl: MutableState<String?>,
    error: MutableState<Boolean>,
    loading: MutableState<Boolean>,
) {
    val resp = fetchKefuImage().getOrNull()
    // Dialog state is only updated on the UI thread
    Coroutines.ui {
        if (resp != null) {
            imageUrl.value = resp.kefu_image_url
        } else {
            error.value = true
        }
        // This runs after both branches, so the loading state always ends.
        loading.value = false
    }
}
