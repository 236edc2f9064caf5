/*
 * Holds eight integer counts for a user, none with a default, so every value must be supplied.
 */
package com.selvovel.nuanxin.api

data class UserCenterInfo(val shuixihuanwo:Int,val woxihuande:Int,val wodashande:Int,val woguanzhude:Int,val huxiangguanzhu_user_num:Int,val fangwen_user_num:Int,val zuji_user_num:Int,val dongtai_num:Int)
