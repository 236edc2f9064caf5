package com.selvovel.nuanxin

// Default no-op callback for FormVoiceSignature.
internal object FormVoiceSignatureStart : () -> Unit {
    /**
     * Left empty on purpose, so callers can invoke this non-null default without checks.
     */
    override fun invoke() {

    }
}
