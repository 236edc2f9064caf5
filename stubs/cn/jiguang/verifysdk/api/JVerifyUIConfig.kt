// Stand-in for the JVerification SDK's JVerifyUIConfig (cn.jiguang.verifysdk.api), which no
// registry here serves. Holds the settings the code gives the one-tap authorisation page.
package cn.jiguang.verifysdk.api

import android.view.View

class JVerifyUIConfig private constructor(
    val settings: Map<String, Any?>,
    val customViews: List<CustomView>,
    val privacyBeans: List<PrivacyBean>,
) {

    class CustomView(val view: View, val finishFlag: Boolean, val callback: JVerifyUIClickCallback?)

    class Builder {
        private val settings = LinkedHashMap<String, Any?>()
        private val customViews = mutableListOf<CustomView>()
        private var privacyBeans: List<PrivacyBean> = emptyList()

        private fun put(key: String, value: Any?) = apply { settings[key] = value }

        fun addCustomView(view: View, finishFlag: Boolean, callback: JVerifyUIClickCallback?) = apply {
            customViews.add(CustomView(view, finishFlag, callback))
        }

        fun setStatusBarTransparent(value: Boolean) = put("statusBarTransparent", value)
        fun setStatusBarDarkMode(value: Boolean) = put("statusBarDarkMode", value)
        fun setNavColor(value: Int) = put("navColor", value)
        fun setNavText(value: String?) = put("navText", value)
        fun setNavReturnImgPath(value: String?) = put("navReturnImgPath", value)
        fun setNavHidden(value: Boolean) = put("navHidden", value)
        fun setLogoImgPath(value: String?) = put("logoImgPath", value)
        fun setLogoWidth(value: Int) = put("logoWidth", value)
        fun setLogoHeight(value: Int) = put("logoHeight", value)
        fun setLogoOffsetY(value: Int) = put("logoOffsetY", value)
        fun setNumberTextBold(value: Boolean) = put("numberTextBold", value)
        fun setNumberSize(value: Int) = put("numberSize", value)
        fun setNumberColor(value: Int) = put("numberColor", value)
        fun setNumFieldOffsetY(value: Int) = put("numFieldOffsetY", value)
        fun setSloganHidden(value: Boolean) = put("sloganHidden", value)
        fun setLogBtnImgPath(value: String?) = put("logBtnImgPath", value)
        fun setLogBtnHeight(value: Int) = put("logBtnHeight", value)
        fun setLogBtnText(value: String?) = put("logBtnText", value)
        fun setLogBtnOffsetY(value: Int) = put("logBtnOffsetY", value)
        fun setAppPrivacyColor(baseColor: Int, linkColor: Int) =
            put("appPrivacyBaseColor", baseColor).put("appPrivacyLinkColor", linkColor)
        fun setCheckedImgPath(value: String?) = put("checkedImgPath", value)
        fun setUncheckedImgPath(value: String?) = put("uncheckedImgPath", value)
        fun setPrivacyText(start: String?, end: String?) =
            put("privacyTextStart", start).put("privacyTextEnd", end)
        fun setPrivacyTextSize(value: Int) = put("privacyTextSize", value)
        fun setPrivacyMarginL(value: Int) = put("privacyMarginL", value)
        fun setPrivacyMarginR(value: Int) = put("privacyMarginR", value)
        fun setPrivacyCheckboxSize(value: Int) = put("privacyCheckboxSize", value)
        fun setPrivacyTextCenterGravity(value: Boolean) = put("privacyTextCenterGravity", value)
        fun setPrivacyState(value: Boolean) = put("privacyState", value)
        fun setPrivacyNameAndUrlBeanList(value: List<PrivacyBean>) = apply { privacyBeans = value.toList() }
        fun setPrivacyNavReturnBtnPath(value: String?) = put("privacyNavReturnBtnPath", value)
        fun setPrivacyNavColor(value: Int) = put("privacyNavColor", value)
        fun setPrivacyNavTitleTextColor(value: Int) = put("privacyNavTitleTextColor", value)
        fun setPrivacyStatusBarColorWithNav(value: Boolean) = put("privacyStatusBarColorWithNav", value)
        fun setPrivacyStatusBarDarkMode(value: Boolean) = put("privacyStatusBarDarkMode", value)

        fun build(): JVerifyUIConfig = JVerifyUIConfig(settings.toMap(), customViews.toList(), privacyBeans)
    }
}
