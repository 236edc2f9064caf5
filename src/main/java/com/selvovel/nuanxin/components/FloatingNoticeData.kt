/*
 * Holds one floating notice's user, left image, text and timestamp, with hand-written hashing and
 * equality replacing the generated ones.
 */
package com.selvovel.nuanxin.components

data class FloatingNoticeData(val userId: Int,
                              val imgLeft: String,
                              val content: String,
                              val ts: String){

    /**
     * Hash is userId times 31 plus the content's hash, so userId 2 contributes 62.
     */
    override fun hashCode(): Int {
        return userId * 31 + content.hashCode()
    }

    // equality only considers content and timestamp
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FloatingNoticeData

        if (content != other.content) return false
        if (ts != other.ts) return false

        return true
    }
}
