/*
 * Shows an ongoing call as a small draggable floating window, with a video view for video calls
 * and a label with a running timer for voice calls. The companion keeps at most one current window
 * in theContentView. show hides any earlier one, builds a new one, starts the local preview and
 * the call service. hide clears the reference, cancels the window by its tag and stops the
 * service. switch and standalone do nothing when no window is current, while onClick fails.
 */
package com.selvovel.nuanxin.trtc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.hjq.window.EasyWindow
import com.hjq.window.draggable.SpringBackDraggable
import com.selvovel.nuanxin.getStatusBarHeight
import com.selvovel.nuanxin.api.SocialUser
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud

import kotlin.math.roundToInt

class AVCallFloatWindow(private val app: Application, private val target: SocialUser, private val callType: Int)
    : FrameLayout(app) {

    private var content: View

    /**
     * Any call type other than 1 or 2 throws here, before the window is shown.
     */
    init {
        // call type 2 is video, 1 is audio
        when (callType) {
            2 -> content = TXCloudVideoView(app)
            1 -> {
                val lay = LinearLayoutCompat(app)
                val welcome = TextView(app)
                welcome.text = "语音通话中"
                welcome.textSize = 14f
                welcome.gravity = Gravity.CENTER
                welcome.setTextColor(Color.WHITE)
                val counter = TextView(app)
                counter.textSize = 14f
                counter.gravity = Gravity.CENTER
                counter.setTextColor(Color.WHITE)
                AVCallTiming.update(counter)
                lay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                lay.orientation = LinearLayoutCompat.VERTICAL
                lay.setVerticalGravity(Gravity.CENTER)
                lay.setHorizontalGravity(Gravity.CENTER)
                lay.addView(welcome)
                lay.addView(counter)
                content = lay
            }
            else -> throw IllegalStateException("illegal call type")
        }
    }

    private val trtc: TRTCCloud by lazy { TRTCCloud.sharedInstance(app) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.addView(content)
    }

    private fun standalone() {
        // Swaps in a listener whose peer-hangup handler stops both video views, leaves the room,
        // closes the window and stops the timer.
        trtc.setListener(TRTCCloudListenerImpl(onTargetHangup = {
            trtc.stopLocalPreview()
            trtc.stopAllRemoteView()
            trtc.exitRoom()
            hide(this.context)
            AVCallTiming.stop()
        }))
    }

    private fun preview(remote: Boolean, facingFront: Boolean = true) {
        // Voice calls have no video view, and the casts below rely on callType 2 having built a
        // TXCloudVideoView.
        if (callType != 2) return
        if (remote) {
            // Shows the target's video, addressing the remote user by the target id as a string.
            trtc.startRemoteView(target.id.toString(), 0, content as TXCloudVideoView)
        } else {
            trtc.startLocalPreview(facingFront, content as TXCloudVideoView)
        }
    }

    companion object {
        private const val TAG = "CallerFloatWindow"
        private var theContentView: AVCallFloatWindow? = null

        fun switch(remote: Boolean, frontCamera: Boolean = true) {
            theContentView?.preview(remote, frontCamera)
        }

        fun standalone() {
            theContentView?.standalone()
        }

        fun onClick(onClick: AVCallFloatWindow.() -> Unit = {}) {
            // Throws when no window is current, and the listener is set on that window only, so
            // each new show needs onClick again.
            theContentView!!.setOnClickListener { onClick(theContentView!!) }
        }

        fun show(
            host: Activity,
            target: SocialUser,
            frontCamera: Boolean,
            callType: Int = 2,
        ): AVCallFloatWindow {
            val ctx: Context = host
            // Closing any earlier window first keeps at most one window and one running call
            // service.
            hide(ctx)
            val density = host.resources.displayMetrics.density
            val w = host.window.decorView.width
            val h = host.window.decorView.height
            // The window is 144 dp wide in a 3:4 shape, so at density 3 it is 432 by 576 px.
            val mw = (144 * density).roundToInt()
            val mh = mw * 4 / 3
            theContentView = AVCallFloatWindow(host.application, target, callType)
            theContentView!!.background = ColorDrawable(Color.BLACK)
            theContentView!!.preview(false, frontCamera)
            // With overlay permission the window belongs to the application, otherwise to the host
            // activity.
            val floater = if (Settings.canDrawOverlays(ctx)) {
                EasyWindow.with(host.application)
            } else {
                EasyWindow.with(host)
            }
            floater.setContentView(theContentView)
            floater.setDraggable(SpringBackDraggable())
            floater.setTag(TAG)
            floater.setWidth(mw)
            floater.setHeight(mh)
            floater.setXOffset((w - mw) / 2 - 36)
            // At density 3 on a 1080 by 2340 screen, x is (1080 - 432) / 2 - 36 = 288, and y is
            // -(2340 - 576) / 2 = -882 plus the status bar height and 36.
            floater.setYOffset(-1 * (h - mh) / 2 + getStatusBarHeight(ctx) + 36)
            floater.setOutsideTouchable(true)
            floater.show()
            TRTCService.start(ctx)
            return theContentView!!
        }

        fun hide(context: Context) {
            theContentView = null
            EasyWindow.cancelByTag(TAG)
            TRTCService.stop(context)
        }
    }
}
