// Stand-in for Tencent's TXCloudVideoView (com.tencent.rtmp.ui). The registry's SDK renders
// through its native engine, which cannot load on the JVM. This is the same kind of view (a
// FrameLayout) that TRTCCloud attaches a local or remote stream to; with no media it stays black.
package com.tencent.rtmp.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

open class TXCloudVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        const val LOCAL_STREAM = "local"
    }

    /**
     * The stream shown here: LOCAL_STREAM, a remote user id, or null.
     */
    var stream: String? = null
        private set

    init {
        setBackgroundColor(Color.BLACK)
    }

    internal fun attachStream(stream: String?) {
        this.stream = stream
        invalidate()
    }
}
