// Stand-in for the EasyWindow library (com.hjq.window.EasyWindow), which no registry here serves.
// A floating window added through WindowManager: tied to an activity (application window) or, with
// overlay permission, to the application (TYPE_APPLICATION_OVERLAY); cancelled by tag.
package com.hjq.window

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.hjq.window.draggable.AbsDraggable
import kotlin.math.abs

/**
 * This window goes away only through cancelByTag or when its activity is destroyed, because
 * cancel() is private here. In EasyWindow, cancel() is public.
 */
class EasyWindow private constructor(val context: Context, private val activity: Activity?) {

    companion object {
        private val windows = mutableListOf<EasyWindow>()

        @JvmStatic
        fun with(activity: Activity): EasyWindow = EasyWindow(activity, activity)

        @JvmStatic
        fun with(application: Application): EasyWindow = EasyWindow(application, null)

        @JvmStatic
        fun cancelByTag(tag: String?) {
            windows.filter { it.tag == tag }.forEach { it.cancel() }
        }
    }

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val windowParams = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.CENTER
        type = if (activity != null) {
            WindowManager.LayoutParams.TYPE_APPLICATION
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    }

    val decorView: WindowLayout = WindowLayout(context)

    private var tag: String? = null

    var isShowing = false
        private set

    private var draggable: AbsDraggable? = null

    private val lifecycle = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) cancel()
        }
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    }

    fun setContentView(view: View?): EasyWindow {
        decorView.removeAllViews()
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            decorView.addView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        return update()
    }

    fun setDraggable(draggable: AbsDraggable?): EasyWindow {
        this.draggable = draggable
        draggable?.start(this)
        return this
    }

    fun setTag(tag: String?): EasyWindow {
        this.tag = tag
        return this
    }

    fun setWidth(width: Int): EasyWindow {
        windowParams.width = width
        return update()
    }

    fun setHeight(height: Int): EasyWindow {
        windowParams.height = height
        return update()
    }

    fun setXOffset(px: Int): EasyWindow {
        windowParams.x = px
        return update()
    }

    fun setYOffset(px: Int): EasyWindow {
        windowParams.y = px
        return update()
    }

    /**
     * Touches outside the window go on to the windows below it.
     */
    fun setOutsideTouchable(touchable: Boolean): EasyWindow {
        windowParams.flags = if (touchable) {
            windowParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        } else {
            windowParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL.inv()
        }
        return update()
    }

    fun show() {
        if (isShowing) {
            update()
            return
        }
        windowManager.addView(decorView, windowParams)
        isShowing = true
        windows.add(this)
        activity?.application?.registerActivityLifecycleCallbacks(lifecycle)
    }

    fun update(): EasyWindow {
        if (isShowing) windowManager.updateViewLayout(decorView, windowParams)
        return this
    }

    private fun cancel() {
        if (!isShowing) return
        isShowing = false
        windows.remove(this)
        activity?.application?.unregisterActivityLifecycleCallbacks(lifecycle)
        try {
            windowManager.removeViewImmediate(decorView)
        } catch (e: IllegalArgumentException) {
            // Already removed together with its activity.
        }
    }

    /**
     * The window's root: once a touch moves past the touch slop it is taken from the content and
     * handed to the draggable, so a tap still reaches the content's click listener.
     */
    inner class WindowLayout(context: Context) : FrameLayout(context) {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            val d = draggable ?: return false
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                    d.onTouch(this, ev)
                }
                MotionEvent.ACTION_MOVE ->
                    if (abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop) return true
            }
            return false
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            return draggable?.onTouch(this, event) ?: super.onTouchEvent(event)
        }
    }
}
