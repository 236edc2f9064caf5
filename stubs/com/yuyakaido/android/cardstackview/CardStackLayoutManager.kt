// Stand-in for CardStackLayoutManager (com.yuyakaido.android.cardstackview), which no registry
// here serves. Lays out visibleCount cards from topPosition, the top card in front and each card
// behind it scaled down by scaleInterval; while the top card is dragged it moves and tilts, and
// the cards behind grow towards their next place (the progress shaped by the overlay
// interpolator). A swipe past a third of the width sends the top card off and moves topPosition
// to the next card.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CardStackLayoutManager(context: Context) : RecyclerView.LayoutManager() {

    private var visibleCount = 3
    private var scaleInterval = 0.95f
    private var overlayInterpolator: Interpolator = LinearInterpolator()
    private val maxDegree = 20f
    private val swipeThreshold = 0.3f

    private var dragX = 0f
    private var dragY = 0f
    private var swiping = false

    private var top = 0

    var topPosition: Int
        get() = top
        set(value) {
            top = value.coerceAtLeast(0)
            dragX = 0f
            dragY = 0f
            requestLayout()
        }

    fun setVisibleCount(visibleCount: Int) {
        require(visibleCount >= 1) { "VisibleCount must be greater than 0." }
        this.visibleCount = visibleCount
        requestLayout()
    }

    fun setScaleInterval(scaleInterval: Float) {
        require(scaleInterval >= 0f) { "ScaleInterval must be greater than or equal 0.0f." }
        this.scaleInterval = scaleInterval
        requestLayout()
    }

    fun setOverlayInterpolator(overlayInterpolator: Interpolator) {
        this.overlayInterpolator = overlayInterpolator
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.itemCount == 0) return
        if (top >= state.itemCount) top = state.itemCount - 1
        val last = min(topPosition.toLong() + visibleCount - 1, state.itemCount.toLong() - 1).toInt()
        // The card furthest back is added first so the top card is drawn over the others.
        for (position in last downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            view.pivotX = width / 2f
            view.pivotY = height / 2f
        }
        applyTransforms()
    }

    internal fun drag(dx: Float, dy: Float) {
        if (swiping || childCount == 0) return
        dragX += dx
        dragY += dy
        applyTransforms()
    }

    internal fun release() {
        val top = topView() ?: return
        if (swiping) return
        if (abs(dragX) > width * swipeThreshold) {
            swiping = true
            val direction = if (dragX > 0) 1 else -1
            top.animate()
                .translationX(direction * width * 1.5f)
                .translationY(dragY * 2)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(200)
                .setUpdateListener { applyUnderCards(1f) }
                .withEndAction {
                    swiping = false
                    topPosition += 1
                }
                .start()
        } else {
            val fromX = dragX
            val fromY = dragY
            val anim = android.animation.ValueAnimator.ofFloat(1f, 0f)
            anim.duration = 200
            anim.addUpdateListener {
                val f = it.animatedValue as Float
                dragX = fromX * f
                dragY = fromY * f
                applyTransforms()
            }
            anim.start()
        }
    }

    private fun topView(): View? = if (childCount == 0) null else getChildAt(childCount - 1)

    private fun applyTransforms() {
        val top = topView() ?: return
        top.translationX = dragX
        top.translationY = dragY
        top.rotation = if (width == 0) 0f else maxDegree * (dragX / width).coerceIn(-1f, 1f)
        top.scaleX = 1f
        top.scaleY = 1f
        val ratio = if (width == 0) 0f else (abs(dragX) / (width * swipeThreshold)).coerceIn(0f, 1f)
        applyUnderCards(overlayInterpolator.getInterpolation(ratio))
    }

    /**
     * Card i behind the top one sits at scale 1 - i * (1 - scaleInterval); progress moves it
     * towards the place of the card in front of it.
     */
    private fun applyUnderCards(progress: Float) {
        val step = 1f - scaleInterval
        for (index in 1 until childCount) {
            val view = getChildAt(childCount - 1 - index) ?: continue
            val scale = 1f - index * step + step * progress
            view.translationX = 0f
            view.translationY = 0f
            view.rotation = 0f
            view.scaleX = scale
            view.scaleY = scale
        }
    }
}
