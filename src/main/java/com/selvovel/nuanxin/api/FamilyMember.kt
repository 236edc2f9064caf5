package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A member of a family (/api/gonghui/gonghuiuserlists) and how many users they invited. Parcelable,
 * since the member picker hands the pick back in an Intent.
 */
data class FamilyMember(
    val user_id: Int = 0,
    val nickname: String = "",
    val avatar: String = "",
    val yaoqing_num: Int = 0,
) : Parcelable {
    /** Carried through a Parcel as its gson JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FamilyMember> {
        override fun createFromParcel(parcel: Parcel): FamilyMember =
            Gson().fromJson(parcel.readString(), FamilyMember::class.java)

        override fun newArray(size: Int): Array<FamilyMember?> = arrayOfNulls(size)
    }
}
