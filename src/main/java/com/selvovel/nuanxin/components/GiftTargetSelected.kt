/*
 * Records the chosen Dynamic as the activity's giftTarget value, replacing any earlier selection.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.Dynamic

class GiftTargetSelected(private val activity: MainActivity): (Dynamic) -> Unit {
    
    override fun invoke(dynamic: Dynamic) {
        activity.giftTarget.value = dynamic;
    }
}
