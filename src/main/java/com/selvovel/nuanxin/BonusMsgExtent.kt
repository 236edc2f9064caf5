package com.selvovel.nuanxin

/**
 * The extend object of IM push 17.
 */
data class BonusMsgExtent(val hongbao: BonusDescriptor = BonusDescriptor())
