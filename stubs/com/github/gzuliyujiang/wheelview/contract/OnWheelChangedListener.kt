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
     * state is 0 (idle), 1 (dragging) or 2 (scrolling).
     */
    fun onWheelScrollStateChanged(view: WheelView?, state: Int)

    fun onWheelLoopFinished(view: WheelView?)
}
