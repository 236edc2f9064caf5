package com.selvovel.nuanxin.orm

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.useMemo

/**
 * Table names that TblUsers and TblMessages return from name().
 */
const val TBL_USERS = "tbl_users"
const val TBL_MESSAGES = "tbl_messages"

/**
 * The local message store: tbl_messages holds the messages, tbl_users the peer of each
 * conversation (name, avatar, pin state). A conversation is listed once it holds a message.
 */
class ORM private constructor(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, VERSION) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(TblUsers().create())
        db.execSQL(TblMessages().create())
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = onCreate(db)

    /**
     * owner 0 is a message of mine, which is stored read; any other owner stores it unread.
     * A message already stored (same msg_id in the same conversation) is overwritten but keeps
     * its unread flag, e.g. the notice that replaces a revoked message.
     */
    fun insertMessage(conversationId: String, conversationType: Int, owner: Int, message: ChatMessage): Result<Boolean> =
        runCatching {
            writableDatabase.inTransaction { putMessage(conversationId, conversationType, owner, message) }
            true
        }

    fun keepOfflineMessages(messages: List<OfflineMessage>): Result<Boolean> = runCatching {
        writableDatabase.inTransaction {
            messages.forEach { putMessage(it.conversationId, it.conversationType, it.owner, it.message) }
        }
        true
    }

    /**
     * Stores the peer of a conversation. Its pin state is kept, and a type of 0 (unknown) leaves
     * the stored type, or the table's default 1 for a new row.
     */
    fun rememberUser(conversation: Conversation): Result<Boolean> = runCatching {
        val values = ContentValues().apply {
            put("user_id", conversation.user_id)
            put("to_user_id", conversation.to_user_id)
            if (conversation.huihua_type > 0) put("type", conversation.huihua_type)
            put("avatar", conversation.avatar ?: "")
            put("nickname", conversation.nickname ?: "")
        }
        writableDatabase.inTransaction {
            if (update(TBL_USERS, values, "conversation_id = ?", arrayOf(conversation.huihua_bianma)) == 0) {
                values.put("conversation_id", conversation.huihua_bianma)
                insertOrThrow(TBL_USERS, null, values)
            }
        }
        true
    }

    /**
     * Newest first, PAGE_SIZE messages a page; page 1 is the newest.
     */
    fun listMessages(conversationId: String, page: Int = 1): Result<List<ChatMessage>> = runCatching {
        readableDatabase.rawQuery(
            "SELECT msg_id, type, user_id, to_user_id, group_id, status, createtime, createtime_text, " +
                    "content, content_summary FROM $TBL_MESSAGES WHERE conversation_id = ? " +
                    "ORDER BY createtime DESC, rowid DESC LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)",
            arrayOf(conversationId, PAGE_SIZE.toString(), ((page.coerceAtLeast(1) - 1) * PAGE_SIZE).toString())
        ).use { cursor ->
            cursor.rows {
                ChatMessage(
                    id = int("msg_id"),
                    type = int("type"),
                    user_id = int("user_id"),
                    to_user_id = int("to_user_id"),
                    group_id = int("group_id"),
                    status = int("status"),
                    createtime = int("createtime"),
                    createtime_text = string("createtime_text") ?: "",
                    new_msg_content = string("content_summary"),
                    content = gson.fromJson(string("content"), ChatContent::class.java),
                )
            }
        }
    }

    fun deleteMsg(msgId: Int): Result<Boolean> = runCatching {
        writableDatabase.delete(TBL_MESSAGES, "msg_id = ?", arrayOf(msgId.toString())) > 0
    }

    /**
     * Removes the conversation's messages and its peer row; true when anything was removed.
     */
    fun deleteConversation(conversationId: String): Boolean = runCatching {
        writableDatabase.inTransaction {
            delete(TBL_MESSAGES, "conversation_id = ?", arrayOf(conversationId)) +
                    delete(TBL_USERS, "conversation_id = ?", arrayOf(conversationId)) > 0
        }
    }.getOrDefault(false)

    /**
     * One row per conversation with its latest message and unread count: pinned ones first (the
     * latest pinned on top), then by the time of the latest message, newest first. A conversation
     * whose peer is not stored yet has a null nickname.
     */
    fun listConversations(): Result<List<Conversation>> = queryConversations()

    /**
     * Chats holding a voice or video call record (types 9 and 10), shown by their latest call.
     */
    fun listConversationOfCalls(): Result<List<Conversation>> = queryConversations(
        messageFilter = "type IN (?, ?)",
        rowFilter = CHATS_ONLY,
        args = listOf("9", "10", "1"),
    )

    /**
     * Chats where both sides have written.
     */
    fun listConversationsOfFriends(): Result<List<Conversation>> = queryConversations(
        rowFilter = "$CHATS_ONLY AND g.senders > 1",
        args = listOf("1"),
    )

    /**
     * Chats with the given users (the ones I follow).
     */
    fun listConversationOfSubscribed(userIds: List<Int>): Result<List<Conversation>> {
        if (userIds.isEmpty()) return Result.success(emptyList())
        return queryConversations(
            rowFilter = "$CHATS_ONLY AND COALESCE(u.to_user_id, g.to_user_id) IN (" +
                    userIds.joinToString(",") { "CAST(? AS INTEGER)" } + ")",
            args = listOf("1") + userIds.map { it.toString() },
        )
    }

    fun readConversation(conversationId: String): Result<Boolean> = runCatching {
        writableDatabase.update(TBL_MESSAGES, ContentValues().apply { put("unread", 0) }, "conversation_id = ?", arrayOf(conversationId))
        true
    }

    fun readAllConversations(): Result<Boolean> = runCatching {
        writableDatabase.update(TBL_MESSAGES, ContentValues().apply { put("unread", 0) }, null, null)
        true
    }

    /**
     * pinned is 1 to pin, 0 to unpin; false when the conversation's peer is not stored.
     */
    fun pinConversation(conversationId: String, pinned: Int): Result<Boolean> = runCatching {
        val values = ContentValues().apply {
            put("pinned", pinned)
            put("pin_time", if (pinned == 1) System.currentTimeMillis() / 1000 else 0L)
        }
        writableDatabase.update(TBL_USERS, values, "conversation_id = ?", arrayOf(conversationId)) > 0
    }

    /**
     * Removes every message; the stored peers and their pin state stay.
     */
    fun clearAllMessages(): Result<Boolean> = runCatching {
        writableDatabase.delete(TBL_MESSAGES, null, null)
        true
    }

    private fun SQLiteDatabase.putMessage(conversationId: String, conversationType: Int, owner: Int, message: ChatMessage) {
        val values = ContentValues().apply {
            if (conversationType > 0) put("conversation_type", conversationType)
            put("user_id", message.user_id)
            put("to_user_id", message.to_user_id)
            put("group_id", message.group_id)
            put("type", message.type)
            put("status", message.status)
            put("createtime", message.createtime)
            put("createtime_text", message.createtime_text)
            put("content", gson.toJson(message.content))
            put("content_summary", message.new_msg_content ?: message.content.new_msg_content ?: message.content.text ?: "")
        }
        val where = arrayOf(message.id.toString(), conversationId)
        if (update(TBL_MESSAGES, values, "msg_id = ? AND conversation_id = ?", where) == 0) {
            values.put("msg_id", message.id)
            values.put("conversation_id", conversationId)
            values.put("unread", if (owner == 0) 0 else 1)
            insertOrThrow(TBL_MESSAGES, null, values)
        }
    }

    /**
     * messageFilter picks the messages a row is built from (latest one, unread sum, senders);
     * rowFilter tests the grouped row g joined with its peer u. args fill the `?` of both, in
     * that order.
     */
    private fun queryConversations(
        messageFilter: String = "1",
        rowFilter: String = "1",
        args: List<String> = emptyList(),
    ): Result<List<Conversation>> = runCatching {
        readableDatabase.rawQuery(
            "SELECT g.conversation_id, g.conversation_type, g.user_id, g.to_user_id, g.group_id, " +
                    "g.createtime, g.createtime_text, g.content_summary, g.weidu_num, " +
                    "u.user_id AS u_user_id, u.to_user_id AS u_to_user_id, u.type AS u_type, u.avatar, u.nickname, " +
                    "COALESCE(u.pinned, 0) AS is_top, COALESCE(u.pin_time, 0) AS top_time " +
                    "FROM (SELECT conversation_id, conversation_type, user_id, to_user_id, group_id, " +
                    "MAX(createtime) AS createtime, createtime_text, content_summary, " +
                    "SUM(unread) AS weidu_num, COUNT(DISTINCT user_id) AS senders " +
                    "FROM $TBL_MESSAGES WHERE $messageFilter GROUP BY conversation_id) g " +
                    "LEFT JOIN $TBL_USERS u ON u.conversation_id = g.conversation_id " +
                    "WHERE $rowFilter ORDER BY is_top DESC, top_time DESC, g.createtime DESC",
            args.toTypedArray()
        ).use { cursor ->
            cursor.rows {
                val hasUser = !isNull("u_user_id")
                Conversation(
                    huihua_bianma = string("conversation_id")!!,
                    user_id = if (hasUser) int("u_user_id") else int("user_id"),
                    to_user_id = if (hasUser) int("u_to_user_id") else int("to_user_id"),
                    group_id = int("group_id"),
                    createtime = int("createtime"),
                    updatetime = int("createtime"),
                    updatetime_text = string("createtime_text"),
                    new_msg_content = string("content_summary"),
                    weidu_num = int("weidu_num"),
                    huihua_type = if (hasUser) int("u_type") else int("conversation_type"),
                    nickname = string("nickname"),
                    avatar = string("avatar"),
                    is_top = int("is_top"),
                )
            }
        }
    }

    private fun <T> SQLiteDatabase.inTransaction(block: SQLiteDatabase.() -> T): T {
        beginTransaction()
        try {
            return block().also { setTransactionSuccessful() }
        } finally {
            endTransaction()
        }
    }

    private fun <T> Cursor.rows(read: Cursor.() -> T): List<T> =
        buildList { while (moveToNext()) add(read()) }

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.isNull(column: String): Boolean = isNull(getColumnIndexOrThrow(column))

    companion object {
        private const val VERSION = 1
        private const val PAGE_SIZE = 20
        /** Only ordinary chats (type 1); takes one `?` bound to "1". */
        private const val CHATS_ONLY = "COALESCE(u.type, g.conversation_type) = CAST(? AS INTEGER)"

        /** One database per signed-in user, so accounts never see each other's messages. */
        private val dbNameResolver = object : DBNameResolver {
            override fun resolveDBName(context: Context): String =
                "im_${context.useMemo(LoginInfo::class.java)?.id ?: 0}.db"
        }

        private val instances = HashMap<String, ORM>()

        @Synchronized
        fun singleton(context: Context): ORM {
            val name = dbNameResolver.resolveDBName(context)
            return instances.getOrPut(name) { ORM(context.applicationContext, name) }
        }
    }
}
