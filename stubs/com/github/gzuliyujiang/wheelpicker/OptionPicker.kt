// Stand-in for AndroidPicker's OptionPicker (com.github.gzuliyujiang.wheelpicker), which no
// registry here serves: a bottom dialog with one wheel of options; 确定 reports the selected one.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.view.View
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

open class OptionPicker(activity: Activity) : ModalDialog(activity) {

    private lateinit var wheelView: WheelView

    private var onOptionPickedListener: OnOptionPickedListener? = null

    protected open fun provideData(): List<*> = emptyList<Any>()

    fun setOnOptionPickedListener(listener: OnOptionPickedListener?) {
        onOptionPickedListener = listener
    }

    override fun createBodyView(): View {
        wheelView = WheelView(activity)
        wheelView.setData(provideData())
        return wheelView
    }

    override fun onOk() {
        onOptionPickedListener?.onOptionPicked(wheelView.currentPosition, wheelView.currentItem)
    }
}
