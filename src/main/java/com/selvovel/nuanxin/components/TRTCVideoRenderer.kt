package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

/**
 * A video view bound to [trtc]: the remote stream of [userId] when [remote], else the local camera
 * preview ([frontCamera] or the back one). Leaving the composition stops that stream.
 */
@Composable
fun TRTCVideoRenderer(
    modifier: Modifier = Modifier,
    trtc: TRTCCloud,
    userId: String,
    remote: Boolean,
    frontCamera: Boolean = true,
) {
    AndroidView(
        factory = { TXCloudVideoView(it) },
        modifier = modifier,
        update = { view ->
            if (remote) trtc.startRemoteView(userId, 0, view) else trtc.startLocalPreview(frontCamera, view)
        },
    )
    DisposableEffect(trtc, userId, remote) {
        onDispose {
            if (remote) trtc.stopRemoteView(userId, 0) else trtc.stopLocalPreview()
        }
    }
}
