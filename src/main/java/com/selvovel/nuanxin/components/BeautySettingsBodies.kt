/*
 * Hosts one settings body per beauty engine inside a shared frame: a top row with cancel and an
 * optional save button, and the engine's sheet in the lower half. The Zego and TRTC bodies keep
 * the settings in remembered state, re-apply them to their SDK whenever the value changes, and
 * pass the final value to onSave. The FaceUnity body keeps one factory for the sheet to edit and
 * leaves saving to that sheet. A frame listener routes the preview's GL context events and camera
 * frames through the activity's beautySdk.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.trtc.TRTCDefaultSdk
import com.selvovel.nuanxin.trtc.ZegoSdk
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import lib.rchz.fu.FUBeautySettingsDialog
import lib.rchz.fu.PersistableFaceUnityDataFactory
import lib.rchz.zego.ZegoBeautySettings

// The beauty settings page (BeautySettingsActivity) over the camera preview, one body per beauty
// engine: 取消 leaves, 保存 hands the settings back, and every change is applied to the preview at
// once.

@Composable
private fun BeautySettingsFrame(
    modifier: Modifier,
    onCancel: () -> Unit,
    onSave: (() -> Unit)?,
    sheet: @Composable () -> Unit,
) {
    Box(modifier) {
        Column(Modifier.fillMaxWidth()) {
            StatusBarHolder()
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onCancel, content = ComposableSingletonsProfileEditorActivityKt.lambda_2)
                RSpring()
                // FaceUnitBody passes null here because its sheet has its own confirm, so the
                // frame shows only the cancel button.
                if (onSave != null) {
                    TextButton(onClick = onSave, content = ComposableSingletonsProfileEditorActivityKt.lambda_1)
                }
            }
        }
        // The lower half, so the preview and the cancel / save row above stay in view.
        Box(Modifier.align(Alignment.BottomCenter).fillMaxHeight(0.5f), contentAlignment = Alignment.BottomCenter) {
            sheet()
        }
    }
}

@Composable
internal fun ZegoBody(
    modifier: Modifier = Modifier,
    sdk: ZegoSdk,
    onCancel: () -> Unit,
    initial: () -> ZegoBeautySettings,
    onSave: (ZegoBeautySettings) -> Unit,
) {
    // initial() runs only on the first composition; later recompositions keep the edited settings
    // instead of reading it again.
    val settings = remember { mutableStateOf(initial()) }
    // The effect is keyed on the settings value, so each new value re-applies the beauty to the
    // preview, while a value equal to the current key does not relaunch it.
    LaunchedEffect(settings.value) { sdk.beautifyBySettings(null, settings.value) }
    BeautySettingsFrame(modifier, onCancel, { onSave(settings.value) }) {
        // The sheet hands back a whole new settings value, which replaces the state and triggers
        // the effect above.
        ZegoBeautySettingsDialog(Modifier, settings.value) { settings.value = it }
    }
}

@Composable
internal fun TRTCBody(
    modifier: Modifier = Modifier,
    trtc: TRTCCloud,
    sdk: TRTCDefaultSdk,
    initial: () -> TRTCBeautySettings,
    onCancel: () -> Unit,
    onSave: (TRTCBeautySettings) -> Unit,
) {
    val settings = remember { mutableStateOf(initial()) }
    // This works like the Zego body, except the TRTCCloud instance is passed to the SDK along with
    // the settings.
    LaunchedEffect(settings.value) { sdk.beautifyBySettings(trtc, settings.value) }
    BeautySettingsFrame(modifier, onCancel, { onSave(settings.value) }) {
        TRTCBeautySettingsDialog(Modifier, settings.value) { settings.value = it }
    }
}

/** FaceUnity edits its data factory in place; 保存 (the sheet's own confirm) hands it back. */
@Composable
internal fun FaceUnitBody(
    modifier: Modifier = Modifier,
    dataFactory: () -> PersistableFaceUnityDataFactory,
    onCancel: () -> Unit,
    onSave: (PersistableFaceUnityDataFactory) -> Unit,
) {
    // The factory is built once and edited in place by the sheet, so the instance given to onSave
    // is the one the user changed.
    val factory = remember { dataFactory() }
    BeautySettingsFrame(modifier, onCancel, null) {
        // The sheet's own cancel also goes to onCancel, and its confirm hands the same factory to
        // onSave.
        FUBeautySettingsDialog(Modifier, onCancel, factory) { onSave(factory) }
    }
}

/** Passes the camera frames of the beauty settings preview through the page's beauty engine. */
internal class BeautySettingsTrtcVideoFrameListener(
    private val activity: BeautySettingsActivity,
) : TRTCCloudListener.TRTCVideoFrameListener {
    /**
     * The engine is told when the GL context is created and destroyed, around the frames it is
     * asked to process.
     */
    override fun onGLContextCreated() {
        activity.beautySdk.onGLContextCreated()
    }

    override fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame, dstFrame: TRTCCloudDef.TRTCVideoFrame): Int {
        // The engine returns the texture id of the processed frame, and that id becomes the output
        // frame's texture.
        dstFrame.texture.textureId = activity.beautySdk.onProcessVideoFrame(srcFrame)
        return 0
    }

    override fun onGLContextDestory() {
        activity.beautySdk.onGlContextDestroy()
    }
}
