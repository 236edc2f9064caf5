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

    init {
        setBackgroundColor(Color.BLACK)
    }
}
