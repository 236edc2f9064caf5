// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview), which no registry
// here serves. A vertical wheel: shows visibleItemCount items with the selected one in the middle
// between two lines; dragging or flinging scrolls it, a tap on an item scrolls to it, and it
// always settles on an item, which it reports to onWheelSelected when the selection changed.
package com.github.gzuliyujiang.wheelview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.contract.TextProvider
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Item height, text size and colours are fixed in this stub, and the attrs argument only goes on
 * to View. AndroidPicker's WheelView, by contrast, takes these from XML attributes.
 */
open class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    companion object {
        private const val SCROLL_STATE_IDLE = 0
        private const val SCROLL_STATE_DRAGGING = 1
        private const val SCROLL_STATE_SCROLLING = 2
    }

    private val itemHeight = dp(44f)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x1F000000
        strokeWidth = dp(1f).toFloat()
    }
    private val selectedTextColor = Color.BLACK
    private val textColor = 0xFF888888.toInt()

    private val scroller = OverScroller(context)
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    private var velocityTracker: VelocityTracker? = null

    private var items: List<Any?> = emptyList()
    private var visibleItemCount = 5

    /** Scroll distance in pixels; 0 centres the first item. */
    private var scrollPos = 0f
    private var downY = 0f
    private var lastY = 0f
    private var scrollState = SCROLL_STATE_IDLE
    private var snapping = false

    var currentPosition = 0
        private set

    val currentItem: Any? get() = items.getOrNull(currentPosition)

    var onWheelChangedListener: OnWheelChangedListener? = null

    /** Text shown for an item; without it a TextProvider's text or toString() is shown. */
    var formatter: ((Any?) -> String)? = null
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Reads as the selected item. Setting selects the item equal to the value, or else the one
     * shown with the same text (so 5 selects "5").
     */
    var defaultValue: Any?
        get() = currentItem
        set(value) {
            val position = findPosition(value)
            if (position >= 0) setDefaultPosition(position)
        }

    init {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        minFlingVelocity = config.scaledMinimumFlingVelocity
        maxFlingVelocity = config.scaledMaximumFlingVelocity
    }

    fun setData(data: List<*>?) {
        items = data?.toList() ?: emptyList()
        setDefaultPosition(currentPosition)
        requestLayout()
    }

    fun setVisibleItemCount(count: Int) {
        // An odd count keeps one item in the middle.
        val c = count.coerceAtLeast(1)
        visibleItemCount = if (c % 2 == 0) c + 1 else c
        requestLayout()
        invalidate()
    }

    /**
     * Selects the item without reporting it to the listener.
     */
    fun setDefaultPosition(position: Int) {
        scroller.forceFinished(true)
        snapping = false
        currentPosition = if (items.isEmpty()) 0 else position.coerceIn(0, items.size - 1)
        scrollPos = (currentPosition * itemHeight).toFloat()
        setScrollState(SCROLL_STATE_IDLE)
        invalidate()
    }

    private fun findPosition(value: Any?): Int {
        val index = items.indexOf(value)
        if (index >= 0) return index
        val text = formatItem(value)
        return items.indexOfFirst { formatItem(it) == text }
    }

    private fun formatItem(item: Any?): String = formatter?.invoke(item) ?: when (item) {
        null -> ""
        is TextProvider -> item.provideText()
        else -> item.toString()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = items.maxOfOrNull { textPaint.measureText(formatItem(it)) } ?: 0f
        val width = textWidth.roundToInt() + paddingLeft + paddingRight + dp(32f)
        val height = itemHeight * visibleItemCount + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(maxOf(width, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(height, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        val centerX = width / 2f
        val half = itemHeight / 2f
        canvas.drawLine(paddingLeft.toFloat(), centerY - half, (width - paddingRight).toFloat(), centerY - half, linePaint)
        canvas.drawLine(paddingLeft.toFloat(), centerY + half, (width - paddingRight).toFloat(), centerY + half, linePaint)
        if (items.isEmpty()) return
        val middle = scrollPos / itemHeight
        val reach = visibleItemCount / 2 + 1
        val first = (floor(middle).toInt() - reach).coerceAtLeast(0)
        val last = (ceil(middle).toInt() + reach).coerceAtMost(items.size - 1)
        val metrics = textPaint.fontMetrics
        val baselineShift = -(metrics.ascent + metrics.descent) / 2f
        for (i in first..last) {
            val y = centerY + i * itemHeight - scrollPos
            val distance = abs(y - centerY) / itemHeight
            if (distance > visibleItemCount / 2f + 0.5f) continue
            textPaint.color = if (distance < 0.5f) selectedTextColor else textColor
            textPaint.alpha = (255 * (1f - distance / (visibleItemCount / 2f + 1f))).roundToInt().coerceIn(40, 255)
            canvas.drawText(formatItem(items[i]), centerX, y + baselineShift, textPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || items.isEmpty()) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                scroller.forceFinished(true)
                snapping = false
                downY = event.y
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (scrollState != SCROLL_STATE_DRAGGING && abs(event.y - downY) > touchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING)
                }
                if (scrollState == SCROLL_STATE_DRAGGING) scrollByPixels(lastY - event.y)
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocity = tracker.yVelocity
                    if (abs(velocity) > minFlingVelocity) {
                        setScrollState(SCROLL_STATE_SCROLLING)
                        scroller.fling(0, scrollPos.roundToInt(), 0, -velocity.roundToInt(), 0, 0, 0, maxScroll())
                        postInvalidateOnAnimation()
                    } else {
                        snap()
                    }
                } else {
                    // A tap selects the item under the finger.
                    val steps = ((event.y - height / 2f) / itemHeight).roundToInt()
                    scrollToPosition(currentPosition + steps)
                }
                releaseTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                snap()
                releaseTracker()
            }
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.currY.toFloat().coerceIn(0f, maxScroll().toFloat())
            onWheelChangedListener?.onWheelScrolled(this, scrollPos.roundToInt())
            postInvalidateOnAnimation()
            if (scroller.isFinished) {
                if (snapping) settle() else snap()
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        val target = position.coerceIn(0, items.size - 1)
        val dy = target * itemHeight - scrollPos.roundToInt()
        if (dy == 0) {
            settle()
            return
        }
        snapping = true
        setScrollState(SCROLL_STATE_SCROLLING)
        scroller.startScroll(0, scrollPos.roundToInt(), 0, dy, 250)
        postInvalidateOnAnimation()
    }

    private fun snap() {
        scrollToPosition((scrollPos / itemHeight).roundToInt())
    }

    private fun settle() {
        snapping = false
        val position = (scrollPos / itemHeight).roundToInt().coerceIn(0, items.size - 1)
        scrollPos = (position * itemHeight).toFloat()
        invalidate()
        setScrollState(SCROLL_STATE_IDLE)
        if (position != currentPosition) {
            currentPosition = position
            onWheelChangedListener?.onWheelSelected(this, position)
        }
    }

    private fun scrollByPixels(dy: Float) {
        scrollPos = (scrollPos + dy).coerceIn(0f, maxScroll().toFloat())
        onWheelChangedListener?.onWheelScrolled(this, scrollPos.roundToInt())
        invalidate()
    }

    private fun setScrollState(state: Int) {
        if (scrollState == state) return
        scrollState = state
        onWheelChangedListener?.onWheelScrollStateChanged(this, state)
    }

    private fun maxScroll(): Int = ((items.size - 1).coerceAtLeast(0)) * itemHeight

    private fun releaseTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()
}
