/*
 * Shows the material selection page with empty back and submit handlers.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

internal val makeGreetingsActivityContent: (@Composable () -> Unit) =
    @Composable {
        val width = LocalContext.current.resources.displayMetrics.widthPixels
        // rowCount returns a quarter of the pixel width, e.g. 1080 gives 270.
        SelectMaterialPage(onBack = {}, onSubmit = {}, rowCount = { width / 4 })
    }
