// Stand-in for ZegoBeautySettings of lib.rchz.zego, the maker's own wrapper of the Zego Effects
// beauty SDK, which is not published anywhere. The beauty levels (0-100) the app stores with
// memo/useMemo and hands to Zego; filter and skin are resource names under externalCacheDir
// ("" for none).
package lib.rchz.zego

data class ZegoBeautySettings(
    val whiten: Int = 50,
    val smooth: Int = 50,
    val rosy: Int = 50,
    val sharpen: Int = 50,
    val clarity: Int = 0,
    val acneRemoving: Int = 0,
    val wrinklesRemoving: Int = 0,
    val faceLifting: Int = 0,
    val bigEye: Int = 0,
    val eyesBrightening: Int = 0,
    val cheekboneSlimming: Int = 0,
    val darkCirclesRemoving: Int = 0,
    val foreheadShortening: Int = 50,
    val faceShortening: Int = 0,
    val longChin: Int = 50,
    val noseLengthening: Int = 50,
    val noseNarrowing: Int = 0,
    val mandibleSlimming: Int = 0,
    val smallMouth: Int = 50,
    val teethWhitening: Int = 0,
    val filter: String = "",
    val skin: String = "",
    val skinEffectLength: Int = 50,
)
