/*
 * Adapts a Zego beauty engine to the BeautySdk interface used with TRTC video frames. Once the
 * engine exists, each frame's texture goes through processTexture, and the first frame starts its
 * asynchronous creation sized to that frame. Settings that arrive before creation are kept in
 * savedSettings and replayed in the creation callback. The same field later serves as the baseline
 * for deciding whether filter and skin resources must be reloaded. zegoIsCreating stops later
 * frames from starting a second creation while one is pending.
 */
package com.selvovel.nuanxin.trtc

import android.content.Context
import android.util.Size
import com.selvovel.nuanxin.ZegoClientImpl
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.useMemo
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.io.File
import lib.rchz.zego.Zego
import lib.rchz.zego.ZegoBeautySettings

@Suppress("unused")
class ZegoSdk(val context: Context) : BeautySdk<ZegoBeautySettings> {

    /**
     * Null until the create callback runs; the other methods treat null as "engine not ready" and
     * skip their engine work.
     */
    private var zego: Zego? = null
    /**
     * Set on the first frame that finds no engine and cleared inside the callback, so only one
     * Zego.create is in flight at a time.
     */
    private var zegoIsCreating = false

    override fun onGLContextCreated() {}
    /**
     * Stops the beauty session started in the create callback; the engine itself stays referenced.
     */
    override fun onGlContextDestroy() {
        zego?.apply {
            debugStopBeauty()
        }
    }


    override fun onProcessVideoFrame(srcFrame: TRTCCloudDef.TRTCVideoFrame): Int {

        // Copied into a local because the field is a mutable var, which Kotlin cannot smart-cast
        // after the null check.
        val zego = this.zego
        if (zego == null) {
            if (!zegoIsCreating) {
                zegoIsCreating = true
                // Zego is created asynchronously; frames pass through untouched until it is ready
                Zego.create(context, ZegoClientImpl(context, Size(srcFrame.width, srcFrame.height))) {
                    // Every effect is switched on here; the strength of each one comes from the
                    // per-effect parameters set in beautifyBySettings.
                    it.apply {
                        enableRosy(true)
                        enableWhiten(true)
                        enableSmooth(true)
                        enableSharpen(true)
                        enableLongChin(true)
                        enableSmallMouth(true)
                        enableMandibleSlimming(true)
                        enableNoseNarrowing(true)
                        enableFaceShortening(true)
                        enableNoseLengthening(true)
                        enableForeheadShortening(true)
                        enableWrinklesRemoving(true)
                        enableDarkCirclesRemoving(true)
                        enableCheekboneSlimming(true)
                        enableEyesBrightening(true)
                        enableFaceLifting(true)
                        enableBigEye(true)
                        enableTeethWhitening(true)
                        enableAcneRemoving(true)
                        enableClarity(true)
                    }
                    // The engine is published before the replay below, because beautifyBySettings
                    // applies nothing while zego is null.
                    this@ZegoSdk.zego = it
                    val pending = savedSettings
                    if (pending != null) {
                      // Cleared first so the filter and skin comparisons in beautifyBySettings
                      // find no previous values and load both resources; a pending filter compared
                      // with itself would otherwise be skipped.
                      savedSettings = null
                      beautifyBySettings(settings = pending)
                    }
                    zegoIsCreating = false
                    // The debug session is tagged with the stored login id, or "unknown" when none
                    // is stored.
                    val info = useMemo(context, LoginInfo::class.java)
                    this@ZegoSdk.zego?.debugStartBeauty((info?.id ?: "unknown").toString())
                }
            }
            // Until the engine exists, the original texture id is returned, so the frame is shown
            // without effects.
            return srcFrame.texture.textureId
        }

        return zego.processTexture(srcFrame.texture.textureId, srcFrame.width, srcFrame.height)
    }

    /**
     * Holds the last settings passed in, whether or not they were applied; while zego is null,
     * this is what the create callback replays.
     */
    private var savedSettings: ZegoBeautySettings? = null

    /**
     * Pushes every numeric parameter on each call, but reloads filter and skin only when their
     * names differ from the previous settings. Example: calls with filter "a" and then "a" set the
     * filter once, while "a" and then "" clear it with an empty path.
     */
    override fun beautifyBySettings(trtc: TRTCCloud?, settings: ZegoBeautySettings) {
        zego?.apply {
            this.setWhitenParam(settings.whiten)
            this.setSmoothParam(settings.smooth)
            this.setRosyParam(settings.rosy)
            this.setSharpenParam(settings.sharpen)
            this.setClarityParam(settings.clarity)
            this.setAcneRemovingParam(settings.acneRemoving)
            this.setWrinklesRemovingParam(settings.wrinklesRemoving)
            this.setFaceLiftingParam(settings.faceLifting)
            this.setBigEyeParam(settings.bigEye)
            this.setEyesBrighteningParam(settings.eyesBrightening)
            this.setCheekboneSlimmingParam(settings.cheekboneSlimming)
            this.setDarkCirclesRemovingParam(settings.darkCirclesRemoving)
            this.setForeheadShorteningParam(settings.foreheadShortening)
            this.setFaceShorteningParam(settings.faceShortening)
            this.setLongChinParam(settings.longChin)
            this.setNoseLengtheningParam(settings.noseLengthening)
            this.setNoseNarrowingParam(settings.noseNarrowing)
            this.setMandibleSlimmingParam(settings.mandibleSlimming)
            this.setSmallMouthParam(settings.smallMouth)
            this.setTeethWhiteningParam(settings.teethWhitening)
            if (settings.filter != savedSettings?.filter) {
                if (settings.filter == "") {
                    setFilter("")
                } else {
                    // Filter names are resolved against the external cache directory, and a newly
                    // set filter is applied at strength 100.
                    setFilter(context.externalCacheDir!!.absolutePath + File.separator + settings.filter)
                    setFilterParam(100)
                }
            }
            if (settings.skin != savedSettings?.skin) {
                if (settings.skin == "") {
                    setSkinChangeResPath("")
                } else {
                    // The skin resource uses the same directory; its strength comes from
                    // skinEffectLength.
                    setSkinChangeResPath(context.externalCacheDir!!.absolutePath + File.separator + settings.skin)
                    setSkinChangeParam(settings.skinEffectLength)
                }
            }
        }
        // Recorded even when zego is null, so these become the pending settings and the baseline
        // for the next call's comparison.
        savedSettings = settings
    }
}
