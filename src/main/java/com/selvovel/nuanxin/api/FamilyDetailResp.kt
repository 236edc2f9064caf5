package com.selvovel.nuanxin.api

/**
 * /api/gonghui/gonghuiindex: the family, its totals for the chosen month (recharge / withdrawal
 * amount and how many users did each) and one page of its members' events.
 */
data class FamilyDetailResp(
    val gonghui: Family = Family(0, "", null, 0, "", 0, 0),
    val recharge_money: Float = 0f,
    val tixian_money: Float = 0f,
    val recharge_num: Int = 0,
    val tixian_num: Int = 0,
    val lists: FamilyEventPage = FamilyEventPage(),
)

data class FamilyEventPage(
    val data: List<FamilyEvent> = emptyList(),
)
