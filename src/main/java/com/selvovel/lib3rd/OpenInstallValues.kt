/*
 * Holds the invite code and channel taken from the OpenInstall payload; both default to null.
 */
package com.selvovel.lib3rd

data class OpenInstallValues(
    val inviteCode: String? = null,
    val channel: String? = null,
)
