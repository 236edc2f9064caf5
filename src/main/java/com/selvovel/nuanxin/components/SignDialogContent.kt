/*
 * Shows a sign-in success dialog with the item's score and the day, plus a close handler and a
 * modifications counter increment.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.selvovel.nuanxin.api.SignItem

@Composable
fun SignDialogContent(
    currentDay: Int,
    item: SignItem,
    context: Context,
    modifications: MutableIntState,
) {
    // Only the increment handler is remembered, so it keeps the first modifications state it was
    // given.
    SignSuccessDialog(
        score = item.score,
        currentDay = currentDay,
        closeHandler = SignSuccessClick(context, currentDay),
        modifyCountAdd = remember { SignModificationsAdd(modifications) })
}
