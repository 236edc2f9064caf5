/*
 * Schema of the peer table, with one row per conversation_id. pinned and pin_time default to 0 and
 * type to 1, so a row written without them reads as an unpinned ordinary chat.
 */
package com.selvovel.nuanxin.orm

class TblUsers : SQLiteTable {
    override fun name(): String = TBL_USERS
    override fun columns(): List<SQLiteColumn> =
        listOf(
            SQLiteColumn("conversation_id", "text", "not null"),
            SQLiteColumn("user_id", "integer", "not null"),
            SQLiteColumn("to_user_id", "integer", "not null"),
            SQLiteColumn("type", "integer", "default 1"),
            SQLiteColumn("avatar", "text", "not null"),
            SQLiteColumn("nickname", "text", "not null"),
            SQLiteColumn("pinned", "integer", "default 0"),
            SQLiteColumn("pin_time", "integer", "default 0"),
        )
    override fun constraints(): String? = "UNIQUE (conversation_id)"
}
