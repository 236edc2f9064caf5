// Stand-in for the EasyWindow library's draggable base (com.hjq.window.draggable.AbsDraggable),
// which no registry here serves. Moves the window with the finger in screen coordinates.
package com.hjq.window.draggable

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.hjq.window.EasyWindow

abstract class AbsDraggable : View.OnTouchListener {

    protected var window: EasyWindow? = null
        private set

    private var lastX = 0f
    private var lastY = 0f

    /**
     * This stub only stores the window, whereas EasyWindow's own start also registers the
     * draggable as the decor view's touch listener.
     */
    open fun start(window: EasyWindow) {
        this.window = window
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val w = window ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                // Offsets are measured from the top-left corner while dragging.
                val location = IntArray(2)
                w.decorView.getLocationOnScreen(location)
                w.windowParams.gravity = Gravity.TOP or Gravity.START
                w.windowParams.x = location[0]
                w.windowParams.y = location[1]
            }
            MotionEvent.ACTION_MOVE -> {
                w.windowParams.x += (event.rawX - lastX).toInt()
                w.windowParams.y += (event.rawY - lastY).toInt()
                lastX = event.rawX
                lastY = event.rawY
                w.update()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onDragEnd(w)
        }
        return true
    }

    protected open fun onDragEnd(window: EasyWindow) {}

    protected fun screenWidth(): Int = window?.context?.resources?.displayMetrics?.widthPixels ?: 0

    protected fun screenHeight(): Int = window?.context?.resources?.displayMetrics?.heightPixels ?: 0
}
