/*
 * Maps every image string to null, whatever item it receives.
 */
package com.selvovel.nuanxin.components

private object V3DynamicCard6122ItemsDefault1 : Function1<String, Any?> {
    override fun invoke(item: String): Any? {
        return null
    }
}
