/*
 * Wraps a media-viewing callback in its own function object, passing the tapped url and media list
 * through unchanged.
 */
package com.selvovel.nuanxin.components

private class V3DynamicForwardMediasAction(
    private val viewMedias: (String, List<String>) -> Unit,
) : (String, List<String>) -> Unit {
    override fun invoke(url: String, medias: List<String>) {
        viewMedias(url, medias)
    }
}
