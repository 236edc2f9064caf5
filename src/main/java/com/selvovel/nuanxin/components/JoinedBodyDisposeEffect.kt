/*
 * Registers a cleanup on a disposable effect that calls AudioPlayer.stopPlay() when the effect
 * leaves the composition.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.selvovel.nuanxin.AudioPlayer

internal object JoinedBodyDisposeEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return disposableEffect.onDispose({ AudioPlayer.stopPlay() })
    }
}
