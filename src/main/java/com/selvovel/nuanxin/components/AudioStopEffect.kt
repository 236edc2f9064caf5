/*
 * Registers a dispose callback that stops audio playback when the effect leaves composition.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.selvovel.nuanxin.AudioPlayer

internal object AudioStopEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // onDispose's result is returned so Compose runs the stop call at disposal time.
        return disposableEffectScope.onDispose { AudioPlayer.stopPlay() }
    }
}
