/*
 * Declares an empty subclass of the JPush JCommonService with no added behaviour.
 */
package com.selvovel.lib3rd

import cn.jpush.android.service.JCommonService

class MyJPushService:JCommonService()
