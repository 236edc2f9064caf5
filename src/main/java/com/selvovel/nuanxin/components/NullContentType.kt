package com.selvovel.nuanxin.components

/**
 * Gives every item the same null content type, whatever the item is (for example every
 * FamilyFlowEvent of a family's event list), so items never differ by content type.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
