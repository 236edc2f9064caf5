/*
 * Starts picking from the album through the activity's pickDynamicFormVideos picker each time it
 * is invoked.
 */
package com.selvovel.nuanxin.components

class PickDynamicVideos(private val activity: MainActivity): (()-> Unit) {
    
    override fun invoke() {
        activity.pickDynamicFormVideos.fromAlbum()
    }
}
