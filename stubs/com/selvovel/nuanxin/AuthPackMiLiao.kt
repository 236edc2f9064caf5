// Stand-in for AuthPackMiLiao, the FaceUnity licence pack of the MiLiao build. The real class holds
// hidden licence bytes that nobody may decode or make; this stand-in holds no bytes and returns
// null, so the licence check that the bytes feed stays in force.
package com.selvovel.nuanxin

object AuthPackMiLiao {
    @JvmStatic
    fun recoverAuthBytes(): ByteArray? = null
}
