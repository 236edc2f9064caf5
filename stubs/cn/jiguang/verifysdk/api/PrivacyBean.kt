// Stand-in for the JVerification SDK's PrivacyBean (cn.jiguang.verifysdk.api), which no registry
// here serves. One agreement link on the authorisation page.
package cn.jiguang.verifysdk.api

data class PrivacyBean(
    val name: String,
    val url: String,
    val separator: String,
)
