// Stand-in for AuthPackNuanXin, the FaceUnity licence pack of the NuanXin build. The real class holds
// hidden licence bytes that nobody may decode or make; this stand-in holds no bytes and returns
// null, so the licence check that the bytes feed stays in force.
package com.selvovel.nuanxin

object AuthPackNuanXin {
    @JvmStatic
    fun solveSeedBytes(): ByteArray? = null
}
