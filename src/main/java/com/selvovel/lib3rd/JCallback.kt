package com.selvovel.lib3rd

/**
 * What the one-tap login (jLogin) reports to its caller, and what it asks of it for the auth page.
 */
interface JCallback {
    /** The carrier token on success; a failure of init, number pre-fetch or auth otherwise. */
    fun onResult(result: Result<String>)

    /** The user closed the auth page. */
    fun onCanceled() {}

    /** One-tap login is not available on this device. */
    fun onNotSupport()

    /** The user chose "以其他方式登录" on the auth page. */
    fun onLoginWithOtherMethods()

    /** The auth page is showing. */
    fun onLoginActivityStarted()

    /** Name of the drawable shown as the auth page's logo. */
    fun logo(): String

    /** The agreements linked under the login button. */
    val agreements: List<Agreement>
}
