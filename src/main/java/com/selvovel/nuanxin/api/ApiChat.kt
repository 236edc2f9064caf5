/*
 * Wraps the chat, gift, greeting, settings and contact-exchange server calls as stateless
 * top-level functions. Each one builds a string form and passes it to Http.v2PostForm,
 * Http.postForm or Http.v2Get, and returns a Result. Many calls pass true as a default value to
 * get a Result<Boolean>. Other calls pass a class or TypeToken, sometimes with a lambda that maps
 * the parsed body into the return type. Only a few functions chain calls: createConversation may
 * answer from checkSiLiaoRequired before asking for the relation, and buyWechat and
 * conversationToCustomerService send a second request after the first returns code 1.
 */
package com.selvovel.nuanxin.api

import androidx.compose.ui.util.fastJoinToString
import com.google.gson.reflect.TypeToken
import com.selvovel.nuanxin.http.Http
import org.json.JSONObject

/**
 * No form is passed, so the request carries only what Http adds on its own.
 */
fun pullOfflineMessages(): Result<OfflineMessageResp> =
    Http.v2PostForm("/api/im/lixianlists", clazz = OfflineMessageResp::class.java)

/**
 * An empty id list succeeds at once with no network call; otherwise the ids are joined with
 * commas, e.g. [3, 8] becomes "3,8".
 */
fun purgeOfflineMessages(messages: List<Int>): Result<Boolean> = when {
    messages.isEmpty() -> Result.success(true)
    else -> Http.v2PostForm("/api/im/imhuizhi", mutableMapOf(
        "msg_ids" to messages.fastJoinToString(",")
    ), true)
}

/**
 * The lambda turns the parsed counters into one Int by adding all five, e.g. 2 + 0 + 1 + 3 + 0
 * gives 6.
 */
fun resolveTotalUnreadMsgCount() = Http.v2PostForm<UnreadMsgCountData, Int>(
    "/api/im/getweidunum", clazz = UnreadMsgCountData::class.java
) { data ->
    with(data) {
        chat_simple_weidu + chat_tejia_weidu + im_guanxi_weidu + dazhaohu_weidu + kefumsg_weidu
    }
}

fun createConversation(
    toUserId: Int,
    skipGiftCheck: Boolean = false,
): Result<Conversation> {
    // getOrNull means a failed check does not block the request: it falls through to the normal
    // relation request. The early return happens only when is_required is true and required_gift
    // is non-null, and that placeholder has an empty id and 0 in its second field.
    if (!skipGiftCheck) {
        // Chatting requires a gift first: hand back a placeholder conversation carrying that gift
        checkSiLiaoRequired(toUserId).getOrNull().let {
            (it?.takeIf { it.is_required }?.required_gift)?.let { gift ->
                return Result.success(
                    Conversation(
                        "",
                        0,
                        to_user_id = toUserId,
                        is_gift_required = true,
                        gift_id = gift.id,
                        gift_name = gift.name,
                        gift_icon_image = gift.icon_image,
                        gift_score = gift.score,
                    )
                )
            }
        }
    }
    val form = mutableMapOf("to_user_id" to toUserId.toString())
    // Sent only when the gift check was skipped or did not demand a gift.
    return Http.v2PostForm("/api/im/getuserguanxi", form, Conversation::class.java)
}

fun deleteConversation(conversationId: String): Result<Boolean> {
    val form = mutableMapOf("huihua_bianma" to conversationId)
    return Http.v2PostForm("/api/im/delliaotian", form, true)
}

/**
 * skipGiftCheck is true so the real relation is fetched, not a gift placeholder. If the request
 * fails or qinmidu is null, the value already on the passed conversation is returned.
 */
fun refreshIntimacy(conversation: Conversation): Float {
    return createConversation(conversation.to_user_id, skipGiftCheck = true)
        .getOrNull()
        ?.qinmidu
        ?: conversation.qinmidu
}

/**
 * Values for the type form field of conversations().
 */
const val CONVERSATION_TYPE_ALL = 1
const val CONVERSATION_TYPE_SUBSCRIBED = 2
const val CONVERSATION_TYPE_FRIENDS = 3
const val CONVERSATION_TYPE_CALLS = 4

fun conversations(
    type: Int = CONVERSATION_TYPE_ALL,
): Result<List<Conversation>> {
    val params = mutableMapOf(
        "type" to type.toString(),
    )
    // The anonymous TypeToken keeps the List<Conversation> element type for parsing.
    return Http.v2PostForm("/api/im/list", params, object : TypeToken<List<Conversation>>() {})
}

fun conversationDetail(
    id: String,
    page: Int = 1,
    textOnly: Boolean = false,
): Result<ConversationDetail> {
    // Rows per page is fixed at 20. The return inside run leaves the whole function with the
    // request's Result.
    mutableMapOf<String, String>().run {
        set("id", id)
        set("page", page.toString())
        set("rows", 20.toString())
        // textOnly only chooses the other endpoint; both use the same form and result type.
        val url = if (textOnly) {
            "/api/im/iminfoofusershipin"
        } else {
            "/api/im/iminfoofuser"
        }
        return Http.v2PostForm(url, this, ConversationDetail::class.java) { it }
    }
}

/**
 * The form holds only to_user_id; the function has no local state to update.
 */
fun readConversation(toUserId: Int): Result<Boolean> {
    mutableMapOf<String, String>().apply {
        set("to_user_id", toUserId.toString())
    }.let { return Http.v2PostForm("/api/im/readmsg", it, true) }
}

/**
 * Sends no form and returns the Boolean default on success.
 */
fun readAllConversations(): Result<Boolean> =
    Http.v2PostForm("/api/im/hulveweidumsg", defaultValue = true)

/**
 * huihua_bianma and type are always sent. Each optional field is added only when it is non-null,
 * so an absent field is left out of the form rather than sent empty.
 */
fun send(
    msg: ChatContent,
): Result<ChatMessage> {
    val params = mutableMapOf(
        "huihua_bianma" to msg.huihua_bianma,
        "type" to msg.type.toString(),
    )
    msg.text?.run { params["text"] = this }
    msg.image?.run { params["image"] = this }
    msg.video?.run { params["video"] = this }
    msg.yuyin?.run { params["yuyin"] = this }
    msg.yuyinshichang?.run { params["yuyinshichang"] = this }
    // The mapper rebuilds a ChatMessage from the V2 reply. The voice URL and duration come from
    // extend, so both are null when extend is null.
    return Http.v2PostForm<V2ChatMessage, ChatMessage>(
        "/api/im/sendmsg", params, V2ChatMessage::class.java,
    ) {
        ChatMessage(
            it.msg_id,
            it.type, it.user_id, it.to_user_id,
            new_msg_content = it.new_msg_content, createtime_text = it.createtime_text,
            createtime = it.createtime,
            content = ChatContent(
                it.type, it.to_user_id, it.huihua_bianma,
                it.text, it.image, it.video,
                it.extend?.yuyin, it.extend?.yuyinshichang,
            ),
        )
    }
}

/**
 * Sends one text to many users; the ids are comma-joined, e.g. [5, 9] becomes "5,9". An empty list
 * still sends a request with an empty user_ids.
 */
fun send(
    targets: List<Int>,
    content: String,
): Result<Boolean> {
    val params = mutableMapOf<String, String>(
        "dazhaohu_content" to content,
        "user_ids" to targets.joinToString(separator = ",") { it.toString() },
    )
    return Http.v2PostForm("/api/im/imdazhaohu", params, true)
}

/**
 * Deletes one message by its Int id.
 */
fun deleteMsg(id: Int): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["id"] = id.toString()
        return Http.v2PostForm("/api/im/msgdel", this, true)
    }
}

/**
 * Same form shape as deleteMsg, but sent to the revoke endpoint.
 */
fun revokeMsg(id: Int): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["id"] = id.toString()
        return Http.v2PostForm("/api/im/msgchehui", this, true)
    }
}

fun clearAllMsgs(): Result<Boolean> = Http.v2PostForm("/api/im/qingkongmsg", defaultValue = true)

fun commonWords(): Result<List<CommonWord>> =
    Http.v2PostForm("/api/im/changyongyulist", typeToken = object : TypeToken<List<CommonWord>>() {})

fun addCommonWord(word: String): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["content"] = word
        return Http.v2PostForm("/api/im/addchangyongyu", this, true)
    }
}

fun deleteCommonWord(id: Int): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["id"] = id.toString()
        return Http.v2PostForm("/api/im/delchangyongyu", this, true)
    }
}

/**
 * The duration is sent as a decimal string next to the voice reference and its text.
 */
fun addCommonVoice(
    voice: String,
    duration: Int,
    text: String
): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["yuyin"] = voice
        this["yuyinshichang"] = duration.toString()
        this["content"] = text
        return Http.v2PostForm("/api/im/addchangyongyuyin", this, true)
    }
}

fun commonVoices(): Result<List<CommonVoice>> =
    Http.v2PostForm("/api/im/changyongyuyinlist", typeToken = object : TypeToken<List<CommonVoice>>() {})

fun deleteCommonVoice(id: Int): Result<Boolean> {
    mutableMapOf<String, String>().run {
        this["id"] = id.toString()
        return Http.v2PostForm("/api/im/delchangyongyuyin", this, true)
    }
}

/**
 * Uses the same fixed 20 rows per page as conversationDetail.
 */
fun gifts(page: Int): Result<GiftListData> {
    mutableMapOf<String, String>().run {
        set("page", page.toString())
        set("rows", 20.toString())
        return Http.v2PostForm<GiftListData, GiftListData>(
            "/api/gift/list", this, GiftListData::class.java
        ) { it }
    }
}

fun httpSendGift(
    giftId: Int,
    toUserId: Int,
    num: Int,
    dongtaiId: Int? = null,
): Result<ChatMessage> {
    mutableMapOf<String, String>().run {
        set("gift_id", giftId.toString())
        set("num", num.toString())
        set("to_user_id", toUserId.toString())
        // dongtai_id is added only when a dongtaiId is given; otherwise the gift is sent without
        // it.
        dongtaiId?.let { set("dongtai_id", it.toString()) }
        return Http.v2PostForm("/api/gift/sendgift", this, ChatMessage::class.java)
    }
}

fun tvNewsList(
    page: Int,
    pageSize: Int? = null,
): Result<TVNewsRecordResp> {
    mutableMapOf<String, String>().run {
        set("page", page.toString())
        // Without a pageSize the field is left out, so the page size is the server's choice.
        pageSize?.let { set("page_size", it.toString()) }
        return Http.v2PostForm<TVNewsRecordResp, TVNewsRecordResp>(
            "/api/gift/allgift", this, TVNewsRecordResp::class.java
        ) { it }
    }
}

/**
 * Page 1 with size 1 asks for only the newest record.
 */
fun latestTvNews(): Result<TVNewsRecordResp> = tvNewsList(1, 1)

/**
 * The mapper unwraps the reply and returns only its data list.
 */
fun sysMsgList(
    page: Int,
    pageSize: Int = 20,
): Result<List<SysMsgRecord>> = with(mutableMapOf<String, String>()) {
    set("page", page.toString())
    set("rows", pageSize.toString())
    Http.v2PostForm<SysMsgRecordResp, List<SysMsgRecord>>(
        "/api/im/systemmsglist", this, SysMsgRecordResp::class.java
    ) { it.data }
}

/**
 * Fails both when the request fails and when the list is empty. The original error is dropped in
 * favour of one generic exception.
 */
fun latestSysMsg(): Result<SysMsgRecord> = sysMsgList(1, 1).getOrNull()?.takeIf { it.isNotEmpty() }?.run {
    Result.success(this.first())
} ?: Result.failure(Exception("Failed to load latest SysMsgRecord"))

fun greet(
    textContent: String? = null,
    voiceUrl: String? = null,
    voiceDuration: Int? = null,
): Result<Boolean> {
    // The map allows null values, and all three keys are set whichever arguments are given, so
    // missing ones are passed on as null.
    mutableMapOf<String, String?>().run {
        set("yuyin", voiceUrl)
        set("yuyinshichang", voiceDuration?.toString())
        set("dazhaohu_content", textContent)
        return Http.v2PostForm("/api/im/imyijiandazhaohu", this, true)
    }
}

fun inspectWechat(toUserId: Int): Result<InspectWeChatResp> {
    mutableMapOf<String, String>().run {
        set("to_user_id", toUserId.toString())
        return Http.v2PostForm("/api/user/getjiaweixin", this, InspectWeChatResp::class.java)
    }
}

fun buyWechat(toUserId: Int): Result<InspectWeChatResp> {
    val params = mutableMapOf<String, String>()
    params["to_user_id"] = toUserId.toString()
    // Paying and reading are two requests. Only code 1 counts as paid, and any other code becomes
    // a failure carrying the server msg. After a successful payment, inspectWechat fetches the
    // contact. Exceptions from either step become a failed Result.
    return try {
        val response = Http.postForm("/api/user/paytouserwx", params)
        if (response.code != 1) {
            return Result.failure(Exception(response.msg))
        }
        inspectWechat(toUserId)
    } catch (e: Exception) {
        Result.failure(e)
    }
}

fun pushUserSetWeChat(
    toUserId: Int,
): Result<Boolean> {
    val params = mutableMapOf(
        "to_user_id" to toUserId.toString(),
    )
    return Http.v2PostForm("/api/user/yaoqingeditwx", params, true)
}

/**
 * The customer service user id is read from the kefu_user_id key in the response data. The gift
 * check is skipped for this user. A non-1 code becomes a failure with the server msg, and a
 * missing key or JSON parse error is caught as a failure.
 */
fun conversationToCustomerService(): Result<Conversation> {
    return try {
        Http.postForm("/api/im/getkefuuser").let {
            if (it.code != 1)
                return Result.failure(Exception(it.msg))
            createConversation(
                JSONObject(it.data.toString()).getInt("kefu_user_id"),
                skipGiftCheck = true,
            )
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/**
 * action is sent as is_top unchanged; the default 1 is what a plain call sends.
 */
fun toppingConversation(
    conversationId: String,
    action: Int = 1,
): Result<Boolean> {
    val form = mutableMapOf(
        "huihua_bianma" to conversationId,
        "is_top" to action.toString(),
    )
    return Http.v2PostForm("/api/im/zhiding", form, true)
}

fun listOnlineReminders(page: Int): Result<ReminderOfOnlineResp> {
    // A read-only map is enough here because nothing is added after it is built.
    mapOf("page" to page.toString()).run {
        return Http.v2PostForm("/api/im/shangxiantixinglist", this, ReminderOfOnlineResp::class.java) { it }
    }
}

fun fetchBonus(bonusId: Int): Result<FetchBonusResult> {
    mapOf("hongbao_id" to bonusId.toString()).run {
        return Http.v2PostForm("/api/hongbao/qianghongbao", this, FetchBonusResult::class.java)
    }
}

fun fetchChatSettings(): Result<ChatSettingsData> =
    Http.v2PostForm("/api/user/liaotianindex", clazz = ChatSettingsData::class.java)

/**
 * The caller's form is forwarded as is; this function adds no keys and checks none.
 */
fun saveChatSettings(form: Map<String, String>): Result<Boolean> =
    Http.v2PostForm("/api/user/liaotianset", form, true)

fun fetchTreeHoleSettings(): Result<TreeHoleSettingsData> =
    Http.v2PostForm("/api/dongtai/shudongindex", clazz = TreeHoleSettingsData::class.java)

fun saveTreeHoleSettings(form: Map<String, String>): Result<Boolean> =
    Http.v2PostForm("/api/dongtai/shudongset", form, true)

/**
 * Unlike the rest of this file, this uses a GET request. createConversation reads is_required and
 * required_gift from its data.
 */
fun checkSiLiaoRequired(toUserId: Int): Result<CheckSiLiaoRequiredData> {
    val params = mutableMapOf("to_user_id" to toUserId.toString())
    return Http.v2Get("/api/user/checksiliaorequired", params, CheckSiLiaoRequiredData::class.java)
}
