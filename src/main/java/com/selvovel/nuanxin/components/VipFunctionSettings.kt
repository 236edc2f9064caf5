/*
 * Holds the six VIP hide switches that the settings screen edits and submits, each defaulting to
 * off.
 */
package com.selvovel.nuanxin.components

data class VipFunctionSettings(
    val hideOfferCounter: Boolean = false,
    val hideGiftWall: Boolean = false,
    val hideRank: Boolean = false,
    val hideGuardiansRank: Boolean = false,
    val hideActivation: Boolean = false,
    val hideChargeEvent: Boolean = false,
)
