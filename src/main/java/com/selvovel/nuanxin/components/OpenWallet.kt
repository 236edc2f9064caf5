/*
 * Opens the wallet screen by forwarding from the main activity.
 */
package com.selvovel.nuanxin.components

class OpenWallet(
    private val activity: MainActivity
): () -> Unit {
    override fun invoke() {
        WalletActivity.forward(activity)
    }
}
