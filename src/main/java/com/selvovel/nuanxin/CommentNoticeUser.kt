/*
 * Carries a comment notice's user fields, each nullable with a null default.
 */
package com.selvovel.nuanxin

data class CommentNoticeUser(val user_id:Int?=null,val nickname:String?=null,val avatar:String?=null,)
