/*
 * Schema of the message table. msg_id is unique only together with its conversation, so the same
 * id can appear in two conversations, and storing code matches both columns before it inserts.
 * unread defaults to 0. createtime_text is the only column that is neither not null nor given a
 * default.
 */
package com.selvovel.nuanxin.orm

class TblMessages : SQLiteTable {
    override fun name(): String = TBL_MESSAGES
    override fun columns(): List<SQLiteColumn> =
        listOf(
            SQLiteColumn("msg_id", "integer", "not null"),
            SQLiteColumn("conversation_id", "text", "not null"),
            SQLiteColumn("conversation_type", "integer", "default 1"),
            SQLiteColumn("user_id", "integer", "not null"),
            SQLiteColumn("to_user_id", "integer", "not null"),
            SQLiteColumn("group_id", "integer", "default 0"),
            SQLiteColumn("type", "integer", "not null"),
            SQLiteColumn("status", "integer", "not null"),
            SQLiteColumn("unread", "integer", "default 0"),
            SQLiteColumn("createtime", "integer", "not null"),
            SQLiteColumn("createtime_text", "text", ""),
            SQLiteColumn("content", "text", "not null"),
            SQLiteColumn("content_summary", "text", "not null"),
        )
    override fun constraints(): String? = "UNIQUE (msg_id, conversation_id)"
}
