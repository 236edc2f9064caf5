package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable

/**
 * Created once here, so every caller gets the same lambda instance.
 */
object ComposableSingletonsProfileEditorKt {

    // Voice signature with all default arguments
    internal val lambda_1: @Composable () -> Unit = {
        V2UserVoiceSignature()
    }
}
