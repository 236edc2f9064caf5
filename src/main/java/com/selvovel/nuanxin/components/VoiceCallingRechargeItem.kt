/*
 * Draws a 59 dp recharge image that calls onRecharge when clicked. It appears only when the
 * FEATURE_V3 build flag is on and a callback exists. Unlike the other cells, it uses no
 * TouchableOpacity and no remembered action.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

internal class VoiceCallingRechargeItem(
    private val onRecharge: (() -> Unit)?,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // When either condition fails, the cell composes nothing and stays empty. onRecharge
        // smart-casts to non-null here because it is a private val.
        if (BuildConfig.FEATURE_V3 && onRecharge != null) {
            MipmapImage(
                R.mipmap.v2_ic_recharge_calling,
                modifier = Modifier.size(59.dp),
                contentScale = ContentScale.Inside,
                onClick = onRecharge,
            )
        }
    }
}
