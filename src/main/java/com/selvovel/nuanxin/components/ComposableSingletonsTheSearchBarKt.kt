/*
 * Holds a lambda that draws the white search icon mipmap at a fixed 16dp size, stored as one
 * object property so every caller reuses the same instance.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R

@Suppress("ObjectPropertyName", "ClassName")
internal object ComposableSingletonsTheSearchBarKt {
    val `lambda-1`: @Composable (() -> Unit) = {
        MipmapImage(id = R.mipmap.v3_ic_search_white, modifier = Modifier.size(16.dp))
    }
}
