// Stand-in for AndroidPicker's ModalDialog (com.github.gzuliyujiang.dialog), which no registry
// here serves: a dialog at the bottom of the screen with 取消, a title and 确定 above its body.
// 确定 calls onOk and closes it; 取消 or a touch outside closes it.
package com.github.gzuliyujiang.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt

abstract class ModalDialog(val activity: Activity) : Dialog(activity) {

    private lateinit var cancelView: TextView
    private lateinit var titleView: TextView
    private lateinit var okView: TextView

    private var title: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        // 取消 only dismisses the dialog, and no subclass hook runs. AndroidPicker's ModalDialog, in
        // contrast, calls its abstract onCancel first.
        cancelView = headerText("取消", 0xFF666666.toInt()).apply { setOnClickListener { dismiss() } }
        titleView = headerText(title ?: "", Color.BLACK).apply { gravity = Gravity.CENTER }
        okView = headerText("确定", 0xFF0081FF.toInt()).apply {
            setOnClickListener {
                onOk()
                dismiss()
            }
        }
        header.addView(cancelView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(50)))
        header.addView(titleView, LinearLayout.LayoutParams(0, dp(50), 1f))
        header.addView(okView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(50)))
        root.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(createBodyView(), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)))
        setContentView(root)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        if (::titleView.isInitialized) titleView.text = title ?: ""
    }

    protected abstract fun createBodyView(): View

    protected abstract fun onOk()

    private fun headerText(text: CharSequence, color: Int) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
        setPadding(dp(16), 0, dp(16), 0)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).roundToInt()
}
