package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selvovel.nuanxin.BonusDescriptor

// Dialog content shown for a bonus; the descriptor is read from the "bonus" argument
internal fun bonusDialogContent(bonus: Bonus): @Composable (Int) -> Unit = {
    val bonusDescriptor = bonus.arguments?.getParcelable<BonusDescriptor>("bonus")!!
    val remember = remember(bonus) {
        // Keyed on bonus, so recompositions reuse the same dismiss callback until the bonus
        // changes.
        bonusDismissAction(bonus)
    }
    BonusDialog(
        descriptor = bonusDescriptor,
        onDismiss = remember
    )
}
