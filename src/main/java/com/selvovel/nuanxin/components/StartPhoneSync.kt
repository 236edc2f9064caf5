package com.selvovel.nuanxin.components

/**
 * Once the main screen is created: asks (Android 13 and later) for the permission to post
 * notifications, so chat and push notices reach the phone.
 */
fun MainActivity.startPhoneSync() {
    requestNotification?.run(null, "开启通知权限，及时收到新消息和通话提醒。")
}
