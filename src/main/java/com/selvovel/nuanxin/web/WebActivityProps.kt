package com.selvovel.nuanxin.web

/** JS invokeCashier: the order to pay and its amount. */
data class CashierDialogProps(
    val amount: Float = 0f,
    val type: String = "",
    val orderNo: String = "",
)

/** JS pickImages: how many images may be picked. */
data class PickImagesProps(val maxCount: Int = 9)

/**
 * JS shareImageToWx / sharePageToWx: to "friend" or "circle", with the image as base64 or the
 * page's address.
 */
data class ShareToWxProps(
    val to: String = "friend",
    val title: String = "",
    val content: String = "",
    val base64ImageData: String = "",
    val pageUrl: String = "",
)

/** JS wechatReceipt: a WeChat merchant transfer to confirm. */
data class WeChatReceiptProps(
    val merchant_id: String = "",
    val package_info: String = "",
)
