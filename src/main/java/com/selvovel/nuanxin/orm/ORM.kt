package com.selvovel.nuanxin.orm

/**
 * Table names that TblUsers and TblMessages return from name().
 */
const val TBL_USERS = "tbl_users"
const val TBL_MESSAGES = "tbl_messages"
