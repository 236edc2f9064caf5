package com.selvovel.nuanxin

import android.net.Uri

// Default no-op callback for FormVoiceSignature that ignores the received Uri.
internal object FormVoiceSignatureUriReceived : (Uri) -> Unit {
    /**
     * The received Uri is discarded; nothing is stored, forwarded or validated here.
     */
    override fun invoke(it: Uri) {

    }
}
