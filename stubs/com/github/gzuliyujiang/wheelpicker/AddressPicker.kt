// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker), which no
// registry here serves: a bottom dialog with linked province and city wheels (the cities follow
// the chosen province); 确定 reports the picked province and city. It carries China's provinces
// and their prefecture-level cities, no counties, so it offers the province-city mode only.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.annotation.AddressMode
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

class AddressPicker(activity: Activity) : ModalDialog(activity) {

    private lateinit var provinceWheelView: WheelView
    private lateinit var cityWheelView: WheelView

    private var onAddressPickedListener: OnAddressPickedListener? = null

    init {
        setTitle("选择地区")
    }

    fun setAddressMode(addressMode: Int) {
        // Any other mode throws IllegalArgumentException. AndroidPicker's AddressPicker also
        // accepts its province-city-county and city-county modes.
        require(addressMode == AddressMode.PROVINCE_CITY) { "only the province-city mode is available" }
    }

    fun setOnAddressPickedListener(listener: OnAddressPickedListener?) {
        onAddressPickedListener = listener
    }

    override fun createBodyView(): View {
        val provinces = ChinaAddress.provinces
        provinceWheelView = WheelView(activity)
        cityWheelView = WheelView(activity)
        provinceWheelView.setData(provinces)
        cityWheelView.setData(provinces.first().cityList)
        provinceWheelView.onWheelChangedListener = object : OnWheelChangedListener {
            override fun onWheelScrolled(view: WheelView?, offset: Int) {}
            override fun onWheelSelected(view: WheelView?, position: Int) {
                cityWheelView.setData(provinces[position].cityList)
                cityWheelView.setDefaultPosition(0)
            }
            override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {}
            override fun onWheelLoopFinished(view: WheelView?) {}
        }
        return LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(provinceWheelView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            addView(cityWheelView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    override fun onOk() {
        val province = provinceWheelView.currentItem as ProvinceEntity
        val city = cityWheelView.currentItem as CityEntity
        onAddressPickedListener?.onAddressPicked(province, city, null)
    }
}
