/*
 * Holds one non-null kefu_image_url string and nothing else.
 */
package com.selvovel.nuanxin.api

data class KefuImageResp(val kefu_image_url: String)
