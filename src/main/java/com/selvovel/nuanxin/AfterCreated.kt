package com.selvovel.nuanxin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [block] once, right after the owner's onCreate. Meant for the `init {}` of an activity,
 * where the window and the intent are not ready yet.
 */
fun LifecycleOwner.afterCreated(block: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            block()
        }
    })
}

/** Runs [block] after every onResume of the owner. */
fun LifecycleOwner.afterResumed(block: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            block()
        }
    })
}
