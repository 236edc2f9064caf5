// Stand-in for AndroidPicker's OnWheelChangedListener (com.github.gzuliyujiang.wheelview), which
// no registry here serves.
package com.github.gzuliyujiang.wheelview.contract

import com.github.gzuliyujiang.wheelview.widget.WheelView

interface OnWheelChangedListener {
    /**
     * offset is the scroll distance in pixels from the first item.
     */
    fun onWheelScrolled(view: WheelView?, offset: Int)

    fun onWheelSelected(view: WheelView?, position: Int)

    /**
     * state is WheelView.SCROLL_STATE_IDLE, _DRAGGING or _SCROLLING.
     */
    fun onWheelScrollStateChanged(view: WheelView?, state: Int)

    fun onWheelLoopFinished(view: WheelView?)
}
