package com.selvovel.nuanxin.components

/** Callback that does nothing. */
object RenderIndexDialogAction : () -> Unit {
    /**
     * Being an object, every caller shares this single instance, so equality checks hold.
     */
    override fun invoke() {}
}
