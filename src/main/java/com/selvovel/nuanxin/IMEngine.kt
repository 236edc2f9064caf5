/*
 * Runs the app's single instant-messaging connection. At launch it pulls offline messages over
 * HTTP, stores the accepted ones and purges them on the server, then opens a WebSocket whose
 * listener callbacks are this same object. Each incoming frame is parsed as IMCommand JSON and
 * dispatched by its type string: some are stored as chat messages through ORM, others become UI
 * events for calls, notices, mask requests and gift effects. Outgoing text and gifts go out
 * through HTTP calls and are then written locally as the sender's copy. Connection progress is a
 * Compose int state that moves from IDLE to CONNECTING to CONNECTED, and back to IDLE on close or
 * failure.
 */
package com.selvovel.nuanxin

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.selvovel.nuanxin.api.ChatContent
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.api.pullOfflineMessages
import com.selvovel.nuanxin.api.purgeOfflineMessages
import com.selvovel.nuanxin.api.send
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.orm.ORM
import com.selvovel.nuanxin.orm.OfflineMessage
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * As an object it is both the process-wide engine and the listener passed to newWebSocket, so
 * every socket callback works on the shared fields below. Those callbacks run on OkHttp's threads,
 * while launch runs on the IO coroutine.
 */
object IMEngine : WebSocketListener() {
    const val TAG = "IMEngine"
    private const val COMMENT_NOTICE_CONVERSATION_ID = "huihua_comment"
    /**
     * Conversation type given to the local comment-notice conversation and to each message stored
     * in it by the type "60" branch.
     */
    internal const val CONVERSATION_TYPE_COMMENT_NOTICE = 28258

    /**
     * Built lazily on the first connect and reused for any later socket.
     */
    private val wsClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    const val IDLE = -1
    const val CONNECTING = 0
    const val CONNECTED = 1

    /**
     * Compose-observable connection state holding IDLE, CONNECTING or CONNECTED. connect starts a
     * socket only from IDLE, and onClosed and onFailure put the state back there.
     */
    val state: MutableIntState = mutableIntStateOf(IDLE)
    /**
     * Set from the application context in v2Launch. sendMessage, sendGift and the socket callbacks
     * read it, so they need v2Launch to have run first or the lateinit access throws.
     */
    private lateinit var app: Context
    private var ws: WebSocket? = null
    /**
     * Logged-in user id taken from the stored LoginInfo. It goes into the socket URL, is used to
     * find the peer in conversation ids, and is used to drop self-sent mask requests; it is null
     * when no LoginInfo is stored.
     */
    private var owner: Int? = null

    /**
     * Runs the blocking launch sequence on the IO coroutine so the caller's thread is not held by
     * the HTTP pull.
     */
    fun launch(context: Context) {
        Coroutines.io {
            v2Launch(context)
        }
    }


    const val PULL_OFFLINE_MESSAGES = true
    /**
     * Order matters: app and owner must be set before connect, because the socket URL and later
     * message parsing both use owner. The socket opens only after the offline pull succeeds; if
     * the pull fails, the failure is logged and no connection is attempted.
     */
    internal fun v2Launch(context: Context) {
        IMEngine.app = context.applicationContext
        AVCallRinger.listen(context)
        owner = context.useMemo(LoginInfo::class.java)?.id
        pullOfflineMessages().onSuccess { res ->
            if (res.data.isNotEmpty()) {
                // Only offline types 1 to 11, 30, 35, 36 and anything above 50 are kept. A type 12
                // or type 40 entry, for example, is not stored but is still purged below, because
                // the purge list is built from all of res.data.
                ORM.singleton(context)
                    .keepOfflineMessages(
                        res.data.filter{ it.type in 1..11 || it.type == 30 || it.type == 35 || it.type == 36 || it.type > 50}.map {
                        // Each kept message is stored with to_user_id set to its sender. Its
                        // preview text falls back from the message's own text to its content's
                        // text, then to a fixed placeholder string.
                        OfflineMessage(
                            conversationId = it.content.huihua_bianma,
                            owner = 1,
                            conversationType = 1,
                            message = it.copy(
                                to_user_id = it.user_id,
                                new_msg_content = it.new_msg_content ?: (it.content.new_msg_content) ?: "点击查看详情",
                                content = it.content.copy(to_user_id = it.user_id)
                            ),
                        )
                    }
                ).onSuccess {
                    // The sync event is posted only after the local save succeeds, and only then
                    // are the server copies purged; a failed save leaves them unpurged.
                    SyncOfflineMsgEvent.post()
                    purgeOfflineMessages(res.data.map { it.id })
                }
            }
            // Runs even when the pull returned no data.
            connect()
        }.onFailure { err ->
            Log.i(TAG, "IMEngine launch failed for reason: ${err.message}")
        }
    }

    fun terminate() {
        // 1001 is the WebSocket going-away close code. Once OkHttp reports the close, onClosed
        // resets state to IDLE.
        ws?.close(1001, "Terminate")
    }

    /**
     * Sends over HTTP first and, only on success, stores the returned message locally as outgoing
     * (owner 0) in the given conversation. The result holds the server message, or else the send
     * or storage error. onSuccess and onFailure are inline, so their return statements leave
     * sendMessage directly.
     */
    fun sendMessage(content: ChatContent, conversation: Conversation): Result<ChatMessage> {
        send(content).onSuccess { chatMessage ->
            return ORM.singleton(app).insertMessage(
                conversationId = conversation.huihua_bianma,
                conversationType = conversation.huihua_type,
                owner = 0,
                message = chatMessage
            ).map { chatMessage }
        }.onFailure {
            return Result.failure(it)
        }
        return Result.failure(Error("sendMessage failed."))
    }

    /**
     * First gets or creates the conversation with toUserId, then posts the gift, then stores the
     * returned message with conversation type 1. The error from the first failing step is returned
     * and the later steps are skipped.
     */
    fun sendGift(giftId: Int, toUserId: Int, num: Int): Result<ChatMessage> {
        createConversation(toUserId, true).onSuccess { conversation ->
            httpSendGift(giftId, toUserId, num).onSuccess { chatMessage ->
                return ORM.singleton(app).insertMessage(
                    conversationId = conversation.huihua_bianma,
                    conversationType = 1,
                    owner = 0,
                    message = chatMessage
                ).map { chatMessage }
            }.onFailure {
                return Result.failure(it)
            }
        }.onFailure {
            return Result.failure(it)
        }
        return Result.failure(Error("sendGift failed."))
    }

    /**
     * Splits the id on underscores, keeps the numeric parts and returns the first one that is not
     * myId. For example, "12_34" with myId 12 gives 34, "12_12" gives null, and non-numeric parts
     * are ignored.
     */
    fun extractTargetUserIdFromConversationId(conversationId: String, myId: Int): Int? {
        return conversationId
            .split("_")
            .mapNotNull { it.toIntOrNull() }
            .filter { it != myId }
            .getOrNull(0)
    }

    /**
     * Opens a socket only from IDLE, so a repeated launch while CONNECTING or CONNECTED does
     * nothing. This object is the listener, so the callbacks below receive the socket's events.
     */
    private fun connect() {
        try {
            if (state.intValue == IDLE) {
                state.intValue = CONNECTING
                val request = Request.Builder().url("${BuildConfig.IM_ADDRESS}?user_id=${owner}").build()
                ws = wsClient.newWebSocket(request, this)
            }
        } catch (err: Exception) {
            Log.i(TAG, "IMEngine launch failed for reason: ${err.message}")
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.i(TAG, "IMEngine onOpen")
        state.intValue = CONNECTED
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.i(TAG, "IMEngine onClosing")

    }


    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.i(TAG, "IMEngine onClosed")
        state.intValue = IDLE
    }

    /**
     * Each frame is decoded into IMCommand and routed by its type string; types not listed fall
     * through with no effect. Any exception, including those from the !! operators and failed
     * casts below, is caught by the outer catch and only logged, so that frame is skipped.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        Log.i(TAG, "IMEngine onMessage ${text}")
        try {

            val cmd = Gson().fromJson(text, IMCommand::class.java)

            when (cmd.type) {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "30", "35", "36" -> {
                    val orm = ORM.singleton(app)
                    val conversationId = cmd.huihua_bianma!!
                    messageFromCmd(cmd)?.let {
                        orm.insertMessage(conversationId, 1, 1, it).onSuccess {
                            ConversationChangedEvent.post(conversationId)
                            NewMsgEvent.post(cmd.msg_id, conversationId)
                            purgeOfflineMessages(listOf(cmd.msg_id))
                        }
                    } ?: throw(Exception("Parse message failed"))
                }

                "12" -> {
                    // Types 12 and 13 post AVCallEvent with kind 1 and kind 2 respectively; both
                    // need user_id and tonghua_id.
                    AVCallEvent.post(1, cmd.user_id!!, cmd.tonghua_id!!)
                }

                "13" -> {
                    AVCallEvent.post(2, cmd.user_id!!, cmd.tonghua_id!!)
                }

                "14" -> {
                    ConversationChangedEvent.post(cmd.huihua_bianma!!)
                }

                "16" -> {
                    val extend = cmd.extend
                    extend?.let {
                        // Here user_id is read as a Number, while types 18 and 20 read it as a
                        // String. A value of the other JSON type makes the cast throw.
                        val mapObject = extend as LinkedTreeMap<*, *>
                        val userInfo = mapObject["user_info"] as LinkedTreeMap<*, *>
                        val 上电视广播 = mapObject["shangdianshi"] as LinkedTreeMap<*, *>

                        TVNewsEvent.post(TVNews(title = 上电视广播["title"] as String, content = 上电视广播["content"] as String, image = userInfo["avatar"] as String))
                        FloatingNoticeEvent.post(FloatingNoticeEventData(image = userInfo["avatar"] as String, user_id = (userInfo["user_id"] as Number).toInt(), content = 上电视广播["content"] as String))
                    }
                }

                "17" -> {
                    if (BuildConfig.FEATURE_BONUS) {
                        cmd.extend?.let {
                            // Round-trips the untyped Gson map back through JSON so that it binds
                            // to BonusMsgExtent.
                            val bonusMsgExtent = Gson().fromJson(Gson().toJson(it), BonusMsgExtent::class.java)
                            BonusEvent.post(bonusMsgExtent.hongbao)
                        }
                    }
                }

                "18" -> {
                    // This branch has its own catch, so a malformed payload is logged here rather
                    // than by the outer handler.
                    try {
                        if (BuildConfig.FEATURE_FLOATING_NOTICE) {
                            cmd.extend?.let {
                                val extend = it as LinkedTreeMap<*, *>
                                val levelUserInfo = extend["level_user_info"] as LinkedTreeMap<*, *>
                                val userId = (levelUserInfo["user_id"] as String).toInt()
                                FloatingNoticeEvent.post(
                                    FloatingNoticeEventData(
                                        image = levelUserInfo["avatar"] as String,
                                        user_id = userId,
                                        content = "会员${levelUserInfo["nickname"]}上线了，快去找TA聊天吧！"
                                    )
                                )
                            }
                        }
                    } catch (err: Exception) {
                        Log.i(TAG, "IMEngine process message failed for reason ${err.message}")
                    }
                }

                "19" -> {
                    if (BuildConfig.FEATURE_SYSTEM_MSG) {
                        cmd.extend?.let {
                            val extend = it as LinkedTreeMap<*, *>
                            // The notice is stamped with the device's current time in seconds.
                            SystemMsgEvent.post(SysMsg(extend["system_content"] as String, (System.currentTimeMillis() / 1000).toInt(), 1))
                        }
                    }
                }

                "20" -> {
                    try {
                        cmd.extend?.let {
                            val extend = it as LinkedTreeMap<*, *>
                            val guanzhuUserInfo = extend["guanzhu_user_info"] as LinkedTreeMap<*, *>

                            FloatingNoticeEvent.post(
                                FloatingNoticeEventData(
                                    image = guanzhuUserInfo["avatar"] as String,
                                    user_id = (guanzhuUserInfo["user_id"] as String).toInt(),
                                    content = guanzhuUserInfo["text"] as String,
                                )
                            )
                        }
                    } catch (err: Exception) {
                        Log.i(TAG, "IMEngine process message failed for reason ${err.message}")
                    }
                }

                "50" -> {
                    val conversationId = cmd.huihua_bianma ?: return
                    RandomMatchedUserEvent.post(conversationId)
                }

                "51" -> {
                    val conversationId = cmd.huihua_bianma ?: return
                    val extend = cmd.extend as? LinkedTreeMap<*, *>
                    // jiemian_id and from_user_id each accept a JSON number or a numeric string;
                    // anything else, including a missing extend, becomes 0. For example, "7" gives
                    // 7 and "x" gives 0.
                    val jiemianId = when (val value = extend?.get("jiemian_id")) {
                        is Number -> value.toInt()
                        is String -> value.toIntOrNull() ?: 0
                        else -> 0
                    }
                    val fromUserId = when (val value = extend?.get("from_user_id")) {
                        is Number -> value.toInt()
                        is String -> value.toIntOrNull() ?: 0
                        else -> 0
                    }
                    // 按 from_user_id 忽略自己发起的请求。
                    if (owner == null || fromUserId != owner) {
                        // When owner is null, every request is posted.
                        MaskRequestEvent.post(conversationId, jiemianId)
                    }
                }

                "52" -> {
                    val conversationId = cmd.huihua_bianma ?: return
                    MaskAcceptedEvent.post(conversationId)
                }

                "53" -> {
                    val conversationId = cmd.huihua_bianma ?: return
                    MaskRejectedEvent.post(conversationId)
                }

                "60" -> {
                    // Comment notices go into one fixed local conversation. Its entry is first
                    // recorded with a fixed nickname and a bundled asset avatar; then the message
                    // is stored as incoming and the UI is notified.
                    val message = commentNoticeMessageFromCmd(cmd) ?: return
                    ORM.singleton(app).rememberUser(
                        Conversation(
                            huihua_bianma = COMMENT_NOTICE_CONVERSATION_ID,
                            user_id = owner ?: 0,
                            to_user_id = 0,
                            huihua_type = CONVERSATION_TYPE_COMMENT_NOTICE,
                            nickname = "回复消息",
                            avatar = "file:///android_asset/avatar_comment_msg.png",
                        )
                    )
                    ORM.singleton(app).insertMessage(
                        conversationId = COMMENT_NOTICE_CONVERSATION_ID,
                        conversationType = CONVERSATION_TYPE_COMMENT_NOTICE,
                        owner = 1,
                        message = message
                    ).onSuccess {
                        ConversationChangedEvent.post(COMMENT_NOTICE_CONVERSATION_ID)
                        NewMsgEvent.post(message.id, COMMENT_NOTICE_CONVERSATION_ID)
                    }
                }
            }

            // Runs after the when, whether or not insertMessage succeeded, unless that branch
            // threw. An empty or missing animation URL posts nothing.
            if (cmd.type == "4") {
                cmd.gift_donghua_image?.takeIf { it.isNotEmpty() }?.let {
                    GiftEffectEvent.post(cmd.huihua_bianma!!, cmd.to_user_id ?: 0, Uri.parse(it))
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
            Log.i(TAG, "IMEngine process message failed for reason ${err.message}")
        }
    }

    /**
     * Returns null, and the notice is dropped, when no sender id is found in from_user_id,
     * from_user_info or user_id, or when there is neither a positive msg_id nor a comment_id.
     * Missing times fall back to the device clock. The text joins the nickname, the scene label
     * and the comment content.
     */
    private fun commentNoticeMessageFromCmd(cmd: IMCommand): ChatMessage? {
        val fromUserId = cmd.from_user_id ?: cmd.from_user_info?.user_id ?: cmd.user_id ?: return null
        val incomingMsgId = cmd.msg_id.takeIf { it > 0 }
        val msgId = incomingMsgId ?: commentNoticeLocalMessageId(cmd) ?: return null
        val createtime = cmd.createtime ?: (System.currentTimeMillis() / 1000).toInt()
        val sourceName = commentNoticeNickname(cmd)
        val content = "${sourceName}评论了你的${commentNoticeSceneLabel(cmd)}：${cmd.comment_content ?: ""}"
        val chatContent = ChatContent(
            type = 1,
            to_user_id = owner ?: cmd.to_user_id ?: 0,
            huihua_bianma = COMMENT_NOTICE_CONVERSATION_ID,
            text = content,
            new_msg_content = content,
        )
        return ChatMessage(
            msgId,
            1,
            fromUserId,
            chatContent.to_user_id,
            0,
            0,
            createtime,
            createtime_text = cmd.createtime_text
                ?: SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis())),
            new_msg_content = content,
            content = chatContent
        )
    }

    /**
     * Builds a local id from a per-scene base plus comment_id clamped to 0..99999999, so each
     * scene keeps its own band. For example, scene "manghe" with comment_id 42 gives 800000042,
     * and the largest possible result, 999999999, stays below Int.MAX_VALUE.
     */
    private fun commentNoticeLocalMessageId(cmd: IMCommand): Int? {
        val commentId = cmd.comment_id ?: return null
        val base = when (cmd.scene) {
            "shudong" -> 700000000
            "manghe" -> 800000000
            "dongtai" -> 600000000
            else -> 900000000
        }
        return base + commentId.coerceIn(0, 99999999)
    }

    private fun commentNoticeNickname(cmd: IMCommand): String {
        // For scene "shudong" the sender's nickname is always replaced by a fixed mask.
        if (cmd.scene == "shudong") return "*****"
        return cmd.from_user_info?.nickname?.takeIf { it.isNotBlank() } ?: "有人"
    }

    private fun commentNoticeSceneLabel(cmd: IMCommand): String {
        return when (cmd.scene) {
            "dongtai" -> "动态"
            "shudong" -> "树洞"
            "manghe" -> "盲盒"
            else -> "内容"
        }
    }

    /**
     * maoxianyouxi_info is read only for types 30, 35 and 36 with a non-null extend. owner must be
     * set, and the recipient comes from the conversation id; if none is found this returns null
     * and onMessage throws. Timestamps use the device's current time, not a server value.
     */
    private fun messageFromCmd(cmd: IMCommand): ChatMessage? {
        val maoxianyouxi_info = if (cmd.extend !=null && (cmd.type == "30" || cmd.type == "35" || cmd.type == "36") ) (cmd.extend as LinkedTreeMap<*, *>).get("maoxianyouxi_info") as LinkedTreeMap<*, *> else null
        // For single chat
        val huihua_bianma = cmd.huihua_bianma ?: ""
        val to_user_id = extractTargetUserIdFromConversationId(huihua_bianma, owner!!) ?: return null

        // The maoxianyouxi ids and score are read as strings; a value of another type leaves that
        // field null. The score string is parsed as a float and then truncated, so "4.7" becomes
        // 4.
        return ChatMessage(
            cmd.msg_id,
            cmd.type.toInt(),
            cmd.user_id!!,
            to_user_id,
            0,
            0,
            (System.currentTimeMillis() / 1000).toInt(),
            createtime_text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis())),
            new_msg_content = cmd.new_msg_content ?: "[???]",
            content = ChatContent(
                type = cmd.type.toInt(),
                to_user_id = to_user_id,
                huihua_bianma = cmd.huihua_bianma!!,
                text = cmd.text,
                image = cmd.image,
                video = cmd.video,
                yuyin = cmd.yuyin,
                yuyinshichang = cmd.yuyinshichang,
                gift_id = cmd.gift_id,
                gift_name = cmd.gift_name,
                gift_num = cmd.gift_num,
                gift_icon_image = cmd.gift_icon_image,
                gift_donghua_image = cmd.gift_donghua_image,
                maoxianyouxi_id = maoxianyouxi_info?.let { (it["maoxianyouxi_id"] as? String)?.toInt() },
                maoxianyouxi_log_id = maoxianyouxi_info?.let { (it["maoxianyouxi_log_id"] as? String)?.toInt() },
                maoxianyouxi_content = maoxianyouxi_info?.get("content") as? String,
                maoxianyouxi_title = maoxianyouxi_info?.get("title") as? String,
                maoxianyouxi_score = maoxianyouxi_info?.let { (it["score"] as? String)?.toFloat() }?.toInt(),
                maoxianyouxi_type = (maoxianyouxi_info?.get("type") as? Number)?.toInt(),
                maoxianyouxi_image = maoxianyouxi_info?.get("image") as? String,
                maoxianyouxi_yuyin = maoxianyouxi_info?.get("yuyin") as? String,
                maoxianyouxi_yuyin_shichang = maoxianyouxi_info?.get("yuyin_shichang") as? String,
                maoxianyouxi_time = (System.currentTimeMillis() / 1000).toInt()
            ),
        )
    }


    /**
     * Resetting to IDLE lets a later connect call open a new socket.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        t.printStackTrace()
        if (state.intValue != IDLE) {
            state.intValue = IDLE
        }
        Log.i(TAG, "IMEngine onFailure ${t.message}")
    }

}
