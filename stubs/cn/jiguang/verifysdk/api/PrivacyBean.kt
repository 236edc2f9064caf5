// Stand-in for the JVerification SDK's PrivacyBean (cn.jiguang.verifysdk.api), which no registry
// here serves. One agreement link on the authorisation page; the page never opens, so its name,
// url and separator are not kept.
package cn.jiguang.verifysdk.api

class PrivacyBean(
    name: String,
    url: String,
    separator: String,
)
