package com.selvovel.nuanxin.trtc

import android.widget.TextView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.selvovel.nuanxin.base.Coroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

/**
 * The running call's duration, shared by the call screen and its floating window.
 */
object AVCallTiming {
    /** Seconds since the call was connected. */
    val seconds: MutableIntState = mutableIntStateOf(0)

    private var job: Job? = null
    private var label: WeakReference<TextView>? = null
    private var startedAt = 0L

    /** Starts counting; a running count goes on. */
    fun start() {
        if (job != null) return
        startedAt = System.currentTimeMillis()
        seconds.intValue = 0
        job = Coroutines.ui {
            while (true) {
                seconds.intValue = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
                label?.get()?.text = text()
                delay(1000)
            }
        }
    }

    /** Shows the duration in [counter] from now on. */
    fun update(counter: TextView) {
        label = WeakReference(counter)
        counter.text = text()
    }

    fun stop() {
        job?.cancel()
        job = null
        label = null
        seconds.intValue = 0
    }

    /** mm:ss, e.g. 125 seconds is 02:05. */
    fun text(value: Int = seconds.intValue): String =
        "%02d:%02d".format(value / 60, value % 60)
}
