/*
 * Shows KefuImageDialog and hands it a callback that calls hideDialog with the stored context and
 * the given dialog id.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import com.selvovel.nuanxin.utils.hideDialog

internal class KefuDialogContent(private val context: Context) {
    @Composable
    operator fun invoke(dialogId: Int) {
        KefuImageDialog { hideDialog(context, dialogId) }
    }
}
