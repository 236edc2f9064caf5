// Stand-in for Zego of lib.rchz.zego, the maker's own wrapper of the Zego Effects beauty SDK,
// which is not published anywhere and whose native engine cannot load on the JVM. It takes every
// beauty switch and level the app sets and keeps none; with no engine to apply them,
// processTexture hands the camera texture back unchanged.
package lib.rchz.zego

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class Zego private constructor() {

    companion object {
        private const val TAG = "Zego"
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun preload(context: Context, client: ZegoClient) {
        }

        /**
         * Creation is asynchronous, as with the engine: the callback runs later on the main thread.
         */
        @JvmStatic
        fun create(context: Context, client: ZegoClient, callback: (Zego) -> Unit) {
            val zego = Zego()
            mainHandler.post { callback(zego) }
        }
    }

    fun processTexture(textureId: Int, width: Int, height: Int): Int = textureId

    fun debugStartBeauty(tag: String) {
        Log.d(TAG, "beauty started for $tag")
    }

    fun debugStopBeauty() {
        Log.d(TAG, "beauty stopped")
    }

    fun enableRosy(enable: Boolean) {}
    fun enableWhiten(enable: Boolean) {}
    fun enableSmooth(enable: Boolean) {}
    fun enableSharpen(enable: Boolean) {}
    fun enableLongChin(enable: Boolean) {}
    fun enableSmallMouth(enable: Boolean) {}
    fun enableMandibleSlimming(enable: Boolean) {}
    fun enableNoseNarrowing(enable: Boolean) {}
    fun enableFaceShortening(enable: Boolean) {}
    fun enableNoseLengthening(enable: Boolean) {}
    fun enableForeheadShortening(enable: Boolean) {}
    fun enableWrinklesRemoving(enable: Boolean) {}
    fun enableDarkCirclesRemoving(enable: Boolean) {}
    fun enableCheekboneSlimming(enable: Boolean) {}
    fun enableEyesBrightening(enable: Boolean) {}
    fun enableFaceLifting(enable: Boolean) {}
    fun enableBigEye(enable: Boolean) {}
    fun enableTeethWhitening(enable: Boolean) {}
    fun enableAcneRemoving(enable: Boolean) {}
    fun enableClarity(enable: Boolean) {}

    fun setWhitenParam(intensity: Int) {}
    fun setSmoothParam(intensity: Int) {}
    fun setRosyParam(intensity: Int) {}
    fun setSharpenParam(intensity: Int) {}
    fun setClarityParam(intensity: Int) {}
    fun setAcneRemovingParam(intensity: Int) {}
    fun setWrinklesRemovingParam(intensity: Int) {}
    fun setFaceLiftingParam(intensity: Int) {}
    fun setBigEyeParam(intensity: Int) {}
    fun setEyesBrighteningParam(intensity: Int) {}
    fun setCheekboneSlimmingParam(intensity: Int) {}
    fun setDarkCirclesRemovingParam(intensity: Int) {}
    fun setForeheadShorteningParam(intensity: Int) {}
    fun setFaceShorteningParam(intensity: Int) {}
    fun setLongChinParam(intensity: Int) {}
    fun setNoseLengtheningParam(intensity: Int) {}
    fun setNoseNarrowingParam(intensity: Int) {}
    fun setMandibleSlimmingParam(intensity: Int) {}
    fun setSmallMouthParam(intensity: Int) {}
    fun setTeethWhiteningParam(intensity: Int) {}
    fun setFilterParam(intensity: Int) {}
    fun setSkinChangeParam(intensity: Int) {}

    fun setFilter(path: String) {}
    fun setSkinChangeResPath(path: String) {}
}
