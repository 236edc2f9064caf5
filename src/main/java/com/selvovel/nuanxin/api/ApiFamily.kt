/*
 * Wraps the gonghui endpoints, each building a form map and calling Http.v2PostForm with a
 * response class, or with true when applying to join. Two endpoints are each used by a pair of
 * functions. The first of each pair fixes page at 1 and returns the whole response. The second
 * takes a caller page and returns only lists.data, for loading further pages. Optional type and
 * userId are sent only when non-null.
 */
package com.selvovel.nuanxin.api

import com.selvovel.nuanxin.http.Http

fun checkHasFamily() =
    Http.v2PostForm("/api/gonghui/getisjiaru", clazz = CheckHasFamilyResp::class.java) {
        it.gonghui_id
    }

fun allFamilies(page: Int) =
    Http.v2PostForm("/api/gonghui/lists", buildMap<String, String> {
        this["page"] = page.toString()
    }, AllFamiliesResp::class.java) {
        it.data
    }

fun applyJoinFamily(id: Int) =
    Http.v2PostForm("/api/gonghui/shenqingjiaru", buildMap<String, String> {
        this["gonghui_id"] = id.toString()
    }, true)

fun familyInfo(id: Int, startDate: String, endDate: String, sort: String) =
    Http.v2PostForm("/api/gonghui/gonghuiindex", buildMap<String, String> {
        // Page is fixed at 1, so this returns the full first response, and familyEvents pages
        // further through the same endpoint with identical filters.
        this["page"] = "1"
        this["gonghui_id"] = id.toString()
        this["start_date"] = startDate
        this["end_date"] = endDate
        this["sort"] = sort
    }, FamilyDetailResp::class.java)

fun familyEvents(id: Int, page: Int, startDate: String, endDate: String, sort: String) =
    Http.v2PostForm("/api/gonghui/gonghuiindex", buildMap<String, String> {
        this["page"] = page.toString()
        this["gonghui_id"] = id.toString()
        this["start_date"] = startDate
        this["end_date"] = endDate
        this["sort"] = sort
    }, FamilyDetailResp::class.java) {
        it.lists.data
    }

/**
 * Same request as familyFlowEvents at page 1, but the whole response is kept rather than only
 * lists.data.
 */
fun familyFlowEventSummary(id: Int, startDate: String, endDate: String, type: Int? = null, userId: Int? = null) =
    Http.v2PostForm("/api/gonghui/gonghuimoneylists", buildMap<String, String> {
        this["page"] = "1"
        this["gonghui_id"] = id.toString()
        this["start_date"] = startDate
        this["end_date"] = endDate
        if (type != null) {
            this["type"] = type.toString()
        }
        if (userId != null) {
            this["user_id"] = userId.toString()
        }
    }, FamilyFlowEventsResp::class.java)

fun familyFlowEvents(id: Int, page: Int, startDate: String, endDate: String, type: Int? = null, userId: Int? = null) =
    Http.v2PostForm("/api/gonghui/gonghuimoneylists", buildMap<String, String> {
        this["page"] = page.toString()
        this["gonghui_id"] = id.toString()
        this["start_date"] = startDate
        this["end_date"] = endDate
        if (type != null) {
            this["type"] = type.toString()
        }
        if (userId != null) {
            this["user_id"] = userId.toString()
        }
    }, FamilyFlowEventsResp::class.java) {
        // Only the list page is returned; it must use the same dates, type and userId as the
        // summary call for the pages to line up.
        it.lists.data
    }

fun familyMembers(id: Int, page: Int) =
    Http.v2PostForm("/api/gonghui/gonghuiuserlists", buildMap<String, String> {
        this["page"] = page.toString()
        this["gonghui_id"] = id.toString()
    }, FamilyMemberResp::class.java) {
        // Only the member list in data is returned, one page at a time.
        it.data
    }
