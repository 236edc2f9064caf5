package com.selvovel.nuanxin.components

import android.content.Context
import com.selvovel.nuanxin.utils.showV2Dialog

/**
 * Shows the red packet of the behaviour's "bonus" argument as a dialog that only its close
 * button dismisses.
 */
internal fun bonusBuildEffect(context: Context, bonus: Bonus) {
    showV2Dialog(context, V2Dialog(false, bonusDialogContent(bonus)))
}

/** Closing the red packet closes its host too. */
internal fun bonusDismissAction(bonus: Bonus): () -> Unit = { bonus.backToAction() }
