// Stand-in for the JVerification SDK's JVerifyUIConfig (cn.jiguang.verifysdk.api), which no
// registry here serves. Takes the settings the code gives the one-tap authorisation page; the
// page never opens (see JVerificationInterface), so none of them is kept.
package cn.jiguang.verifysdk.api

import android.view.View

class JVerifyUIConfig private constructor() {

    class Builder {
        /**
         * The view, finishFlag and callback are all ignored, so the JVerifyUIClickCallback is
         * never called. In the JVerification SDK, the view is added to the authorisation page and
         * the callback runs when the view is clicked.
         */
        fun addCustomView(view: View, finishFlag: Boolean, callback: JVerifyUIClickCallback?) = this

        fun setStatusBarTransparent(value: Boolean) = this
        fun setStatusBarDarkMode(value: Boolean) = this
        fun setNavColor(value: Int) = this
        fun setNavText(value: String?) = this
        fun setNavReturnImgPath(value: String?) = this
        fun setNavHidden(value: Boolean) = this
        fun setLogoImgPath(value: String?) = this
        fun setLogoWidth(value: Int) = this
        fun setLogoHeight(value: Int) = this
        fun setLogoOffsetY(value: Int) = this
        fun setNumberTextBold(value: Boolean) = this
        fun setNumberSize(value: Int) = this
        fun setNumberColor(value: Int) = this
        fun setNumFieldOffsetY(value: Int) = this
        fun setSloganHidden(value: Boolean) = this
        fun setLogBtnImgPath(value: String?) = this
        fun setLogBtnHeight(value: Int) = this
        fun setLogBtnText(value: String?) = this
        fun setLogBtnOffsetY(value: Int) = this
        fun setAppPrivacyColor(baseColor: Int, linkColor: Int) = this
        fun setCheckedImgPath(value: String?) = this
        fun setUncheckedImgPath(value: String?) = this
        fun setPrivacyText(start: String?, end: String?) = this
        fun setPrivacyTextSize(value: Int) = this
        fun setPrivacyMarginL(value: Int) = this
        fun setPrivacyMarginR(value: Int) = this
        fun setPrivacyCheckboxSize(value: Int) = this
        fun setPrivacyTextCenterGravity(value: Boolean) = this
        fun setPrivacyState(value: Boolean) = this
        fun setPrivacyNameAndUrlBeanList(value: List<PrivacyBean>) = this
        fun setPrivacyNavReturnBtnPath(value: String?) = this
        fun setPrivacyNavColor(value: Int) = this
        fun setPrivacyNavTitleTextColor(value: Int) = this
        fun setPrivacyStatusBarColorWithNav(value: Boolean) = this
        fun setPrivacyStatusBarDarkMode(value: Boolean) = this

        fun build(): JVerifyUIConfig = JVerifyUIConfig()
    }
}
