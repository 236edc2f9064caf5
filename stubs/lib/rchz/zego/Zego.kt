// Stand-in for Zego of lib.rchz.zego, the maker's own wrapper of the Zego Effects beauty SDK,
// which is not published anywhere and whose native engine cannot load on the JVM. It keeps every
// beauty switch and level the app sets, so settings round-trip; with no engine, processTexture
// hands the camera texture back unchanged.
package lib.rchz.zego

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size

class Zego private constructor(val frameSize: Size?) {

    companion object {
        private const val TAG = "Zego"
        private val mainHandler = Handler(Looper.getMainLooper())

        var isPreloaded = false
            private set

        @JvmStatic
        fun preload(context: Context, client: ZegoClient) {
            isPreloaded = true
        }

        /**
         * Creation is asynchronous, as with the engine: the callback runs later on the main thread.
         */
        @JvmStatic
        fun create(context: Context, client: ZegoClient, callback: (Zego) -> Unit) {
            val zego = Zego(client.frameSize)
            mainHandler.post { callback(zego) }
        }
    }

    val enabled = LinkedHashMap<String, Boolean>()
    val params = LinkedHashMap<String, Int>()
    var filterPath: String = ""
        private set
    var skinChangeResPath: String = ""
        private set
    var debugTag: String? = null
        private set

    fun processTexture(textureId: Int, width: Int, height: Int): Int = textureId

    fun debugStartBeauty(tag: String) {
        debugTag = tag
        Log.d(TAG, "beauty started for $tag: $enabled $params")
    }

    fun debugStopBeauty() {
        Log.d(TAG, "beauty stopped for $debugTag")
        debugTag = null
    }

    fun enableRosy(enable: Boolean) { enabled["rosy"] = enable }
    fun enableWhiten(enable: Boolean) { enabled["whiten"] = enable }
    fun enableSmooth(enable: Boolean) { enabled["smooth"] = enable }
    fun enableSharpen(enable: Boolean) { enabled["sharpen"] = enable }
    fun enableLongChin(enable: Boolean) { enabled["longChin"] = enable }
    fun enableSmallMouth(enable: Boolean) { enabled["smallMouth"] = enable }
    fun enableMandibleSlimming(enable: Boolean) { enabled["mandibleSlimming"] = enable }
    fun enableNoseNarrowing(enable: Boolean) { enabled["noseNarrowing"] = enable }
    fun enableFaceShortening(enable: Boolean) { enabled["faceShortening"] = enable }
    fun enableNoseLengthening(enable: Boolean) { enabled["noseLengthening"] = enable }
    fun enableForeheadShortening(enable: Boolean) { enabled["foreheadShortening"] = enable }
    fun enableWrinklesRemoving(enable: Boolean) { enabled["wrinklesRemoving"] = enable }
    fun enableDarkCirclesRemoving(enable: Boolean) { enabled["darkCirclesRemoving"] = enable }
    fun enableCheekboneSlimming(enable: Boolean) { enabled["cheekboneSlimming"] = enable }
    fun enableEyesBrightening(enable: Boolean) { enabled["eyesBrightening"] = enable }
    fun enableFaceLifting(enable: Boolean) { enabled["faceLifting"] = enable }
    fun enableBigEye(enable: Boolean) { enabled["bigEye"] = enable }
    fun enableTeethWhitening(enable: Boolean) { enabled["teethWhitening"] = enable }
    fun enableAcneRemoving(enable: Boolean) { enabled["acneRemoving"] = enable }
    fun enableClarity(enable: Boolean) { enabled["clarity"] = enable }

    fun setWhitenParam(intensity: Int) { params["whiten"] = intensity }
    fun setSmoothParam(intensity: Int) { params["smooth"] = intensity }
    fun setRosyParam(intensity: Int) { params["rosy"] = intensity }
    fun setSharpenParam(intensity: Int) { params["sharpen"] = intensity }
    fun setClarityParam(intensity: Int) { params["clarity"] = intensity }
    fun setAcneRemovingParam(intensity: Int) { params["acneRemoving"] = intensity }
    fun setWrinklesRemovingParam(intensity: Int) { params["wrinklesRemoving"] = intensity }
    fun setFaceLiftingParam(intensity: Int) { params["faceLifting"] = intensity }
    fun setBigEyeParam(intensity: Int) { params["bigEye"] = intensity }
    fun setEyesBrighteningParam(intensity: Int) { params["eyesBrightening"] = intensity }
    fun setCheekboneSlimmingParam(intensity: Int) { params["cheekboneSlimming"] = intensity }
    fun setDarkCirclesRemovingParam(intensity: Int) { params["darkCirclesRemoving"] = intensity }
    fun setForeheadShorteningParam(intensity: Int) { params["foreheadShortening"] = intensity }
    fun setFaceShorteningParam(intensity: Int) { params["faceShortening"] = intensity }
    fun setLongChinParam(intensity: Int) { params["longChin"] = intensity }
    fun setNoseLengtheningParam(intensity: Int) { params["noseLengthening"] = intensity }
    fun setNoseNarrowingParam(intensity: Int) { params["noseNarrowing"] = intensity }
    fun setMandibleSlimmingParam(intensity: Int) { params["mandibleSlimming"] = intensity }
    fun setSmallMouthParam(intensity: Int) { params["smallMouth"] = intensity }
    fun setTeethWhiteningParam(intensity: Int) { params["teethWhitening"] = intensity }
    fun setFilterParam(intensity: Int) { params["filter"] = intensity }
    fun setSkinChangeParam(intensity: Int) { params["skinChange"] = intensity }

    fun setFilter(path: String) { filterPath = path }
    fun setSkinChangeResPath(path: String) { skinChangeResPath = path }
}
