/*
 * Wraps a list of FamilyMember entries as its single data field.
 */
package com.selvovel.nuanxin.api

data class FamilyMemberResp(val data: List<FamilyMember>)
