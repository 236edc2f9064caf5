// Part of the stand-in backend (see StandInServer.kt): all its state, in memory. Handlers run one at a time.
package standin

import java.util.UUID

class Db {
    val users = linkedMapOf<Int, User>()
    val usersByMobile = hashMapOf<String, User>()
    val tokens = hashMapOf<String, Int>()
    val smsCodes = hashMapOf<String, String>()
    val uploads = hashMapOf<String, UploadedFile>()
    /** WeChat's one-time auth codes to the openid they stand for, and the accounts bound to an openid. */
    val wechatCodes = hashMapOf<String, String>()
    val usersByOpenid = hashMapOf<String, User>()
    /** follower id to followed id */
    val follows = mutableSetOf<Pair<Int, Int>>()
    /** viewer id to viewed id */
    val views = mutableSetOf<Pair<Int, Int>>()
    /** viewer id to viewed id: when that visit last happened, in seconds */
    val viewTimes = hashMapOf<Pair<Int, Int>, Long>()
    /** friends by their conversation code (conversationCode in FriendApi.kt) */
    val friends = mutableSetOf<String>()
    val friendRequests = mutableListOf<FriendRequestRow>()
    /** owner id to blacklisted id */
    val blacklist = mutableSetOf<Pair<Int, Int>>()
    val reports = mutableListOf<ReportRow>()
    /** Balance moves, orders, withdrawal accounts, VIP terms (WalletApi.kt), sign-ins (SignApi.kt), board places (RankApi.kt). */
    val wallet = Wallet()
    val dynamics = DynamicStore()
    val signs = SignBook()
    val board = mutableListOf<BoardPlace>()
    /** chat state (ImApi.kt) */
    val im = ImState()
    /** Releases, the index alert, banners, flirts and one-key hello days (MainApi.kt). */
    val main = MainState()
    /** Placed calls and random matching (CallApi.kt) */
    val calls = CallState()
    /** Red packets the operator sent (HongbaoApi.kt) */
    val hongbao = HongbaoState()
    /** Blind-box notes, draws and replies (MangheApi.kt) */
    val manghe = MangheState()
    /** Launched adventures (AdventureApi.kt) */
    val adventures = mutableListOf<AdventureLog>()
    /** Families, their members and applications (FamilyApi.kt) */
    val families = FamilyState()
    /** Unmask invitations and WeChat ids (UnmaskApi.kt) */
    val unmask = UnmaskState()
    private var lastUserId = 10000
    private var lastMediaId = 0

    fun nextMediaId() = ++lastMediaId

    /** A visit of viewer to viewed's home page. */
    fun view(viewer: Int, viewed: Int) {
        views += viewer to viewed
        viewTimes[viewer to viewed] = System.currentTimeMillis() / 1000
    }

    /** Removes the account with its login tokens, follows and visits. */
    fun deleteUser(user: User) {
        users.remove(user.id)
        usersByMobile.remove(user.mobile)
        tokens.values.removeAll { it == user.id }
        follows.removeAll { it.first == user.id || it.second == user.id }
        views.removeAll { it.first == user.id || it.second == user.id }
        viewTimes.keys.removeAll { it.first == user.id || it.second == user.id }
    }

    fun newUser(mobile: String): User {
        val user = User(id = ++lastUserId, mobile = mobile, nickname = mobile.replaceRange(3, 7, "****"))
        users[user.id] = user
        usersByMobile[mobile] = user
        return user
    }

    /** A fresh token for each login; earlier ones stay valid. */
    fun issueToken(user: User): String {
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        user.token = token
        return token
    }
}

