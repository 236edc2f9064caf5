/*
 * Starts picking from the album through the activity's pickDynamicFormImages picker each time it
 * is invoked.
 */
package com.selvovel.nuanxin.components

class PickDynamicImages(private val activity: MainActivity): (()-> Unit) {
    
    override fun invoke() {
        activity.pickDynamicFormImages.fromAlbum()
    }
}
