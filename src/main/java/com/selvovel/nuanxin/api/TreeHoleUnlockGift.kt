/*
 * Describes one unlock gift, where score and money are strings defaulting to "0" and only
 * donghua_image may be null.
 */
package com.selvovel.nuanxin.api

data class TreeHoleUnlockGift(val id:Int,val name:String,val score:String="0",val money:String="0",val icon_image:String="",val donghua_image:String?=null,val type:Int=0,val is_required:Int=0)
