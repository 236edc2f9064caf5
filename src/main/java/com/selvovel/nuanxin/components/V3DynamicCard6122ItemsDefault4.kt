/*
 * Returns the contentType function's result for the image at a grid index.
 */
package com.selvovel.nuanxin.components

private class V3DynamicCard6122ItemsDefault4(
	private val contentType: (`value`: (String)) -> Any,
	private val images: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside images throws IndexOutOfBoundsException.
        val item = images[index]
        return contentType(item)
    }
}
