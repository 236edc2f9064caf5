package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.FamilyFlowEvent

// Every event gets the same (null) content type.
internal object NullContentType : (FamilyFlowEvent) -> Nothing? {
    /**
     * The event is ignored, so items never differ by content type.
     */
    override fun invoke(item: FamilyFlowEvent): Nothing? {
        return null
    }
}
