// Stand-in for Material Components' BottomSheetBehavior (see BottomSheetDialog.kt): it keeps the
// settings and callbacks the holix dialog gives it; the sheet has no drag, so none of them acts.
package com.google.android.material.bottomsheet

import android.view.View

class BottomSheetBehavior<V : View> {
    var state: Int = STATE_EXPANDED
    var isDraggable = true
    var isHideable = false
    var skipCollapsed = false
    var isFitToContents = true
    var isGestureInsetBottomIgnored = false
    var peekHeight = 0
    var expandedOffset = 0
    var halfExpandedRatio = 0.5f
    var maxWidth = -1
    var maxHeight = -1
    private val callbacks = mutableListOf<BottomSheetCallback>()

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks += callback
    }

    fun removeBottomSheetCallback(callback: BottomSheetCallback) {
        callbacks -= callback
    }

    abstract class BottomSheetCallback {
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        abstract fun onSlide(bottomSheet: View, slideOffset: Float)
    }

    companion object {
        const val STATE_DRAGGING = 1
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
        const val STATE_HALF_EXPANDED = 6
    }
}
