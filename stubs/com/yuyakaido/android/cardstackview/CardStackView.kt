// Stand-in for CardStackView (com.yuyakaido.android.cardstackview), which no registry here
// serves: a RecyclerView whose CardStackLayoutManager stacks the cards; a horizontal drag moves
// the top card, and letting go far enough swipes it away, otherwise it springs back.
package com.yuyakaido.android.cardstackview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Unlike the library's CardStackView, this stub has no swipe() or rewind(), and it decides a swipe
 * on horizontal distance alone.
 */
open class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    override fun setLayoutManager(layout: LayoutManager?) {
        // A null layout manager passes this check, while the library throws
        // IllegalArgumentException for anything that is not a CardStackLayoutManager, null
        // included.
        require(layout == null || layout is CardStackLayoutManager) {
            "CardStackView must be set CardStackLayoutManager."
        }
        super.setLayoutManager(layout)
    }

    private val cardManager: CardStackLayoutManager? get() = layoutManager as? CardStackLayoutManager

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                lastY = e.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE ->
                if (abs(e.x - downX) > touchSlop || abs(e.y - downY) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val manager = cardManager ?: return false
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                manager.drag(e.x - lastX, e.y - lastY)
                lastX = e.x
                lastY = e.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) manager.release()
                dragging = false
            }
        }
        return true
    }
}
