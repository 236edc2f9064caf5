/*
 * Maps an image-grid index to the key of items[index].
 */
package com.selvovel.nuanxin.components

private class ImagesGridKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
