// Stand-in for the EasyWindow library's SpringBackDraggable, which no registry here serves.
// After a drag the window slides back to the nearer side edge of the screen.
package com.hjq.window.draggable

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.hjq.window.EasyWindow

class SpringBackDraggable : AbsDraggable() {

    override fun onDragEnd(window: EasyWindow) {
        val params = window.windowParams
        val width = window.decorView.width
        val maxX = (screenWidth() - width).coerceAtLeast(0)
        val target = if (params.x + width / 2 < screenWidth() / 2) 0 else maxX
        params.y = params.y.coerceIn(0, (screenHeight() - window.decorView.height).coerceAtLeast(0))
        ValueAnimator.ofInt(params.x, target).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                if (window.isShowing) {
                    params.x = it.animatedValue as Int
                    window.update()
                }
            }
            start()
        }
    }
}
