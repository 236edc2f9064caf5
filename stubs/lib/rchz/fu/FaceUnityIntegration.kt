// Stand-in for FaceUnityIntegration of lib.rchz.fu, the maker's own wrapper of the FaceUnity
// beauty SDK, which is not published anywhere and whose native renderer cannot load on the JVM.
// init takes the licence pack bytes; without a licence (no bytes) it refuses, as the SDK does.
package lib.rchz.fu

import android.content.Context

object FaceUnityIntegration {

    @JvmStatic
    fun init(context: Context, authPack: ByteArray) {
        require(authPack.isNotEmpty()) { "FaceUnity licence pack is empty" }
    }
}
