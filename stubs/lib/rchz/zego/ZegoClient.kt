// Stand-in for ZegoClient of lib.rchz.zego, the maker's own wrapper of the Zego Effects beauty
// SDK, which is not published anywhere: what the app supplies to Zego.preload and Zego.create
// (com.selvovel.nuanxin.ZegoClientImpl implements it).
package lib.rchz.zego

import android.util.Size

interface ZegoClient {
    /**
     * Size of the camera frames the beauty engine will process; null when only preloading.
     */
    val frameSize: Size?
}
