package com.selvovel.nuanxin.api

/**
 * /api/gonghui/gonghuimoneylists: how many records match and their total amount, and one page of
 * the records.
 */
data class FamilyFlowEventsResp(
    val total: Int = 0,
    val total_money: Float = 0f,
    val lists: FamilyFlowEventPage = FamilyFlowEventPage(),
)

data class FamilyFlowEventPage(
    val data: List<FamilyFlowEvent> = emptyList(),
)
