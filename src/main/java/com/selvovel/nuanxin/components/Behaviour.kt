package com.selvovel.nuanxin.components

import android.os.Bundle
import androidx.compose.runtime.Composable

/**
 * What a [TranslucentActivity] shows. A subclass needs a (TranslucentActivity, Bundle?)
 * constructor, because the host builds it by reflection from the class name in its intent.
 */
abstract class Behaviour(val host: TranslucentActivity, val arguments: Bundle?) {
    @Composable
    abstract fun Build()

    /** Closes the host, back to the screen the action came from. */
    fun backToAction() = host.finish()
}
