package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a user's `userziduan` list: a named setting such as vip_yanse (the nickname colour)
 * or a VIP switch like vip_liwuqiang_kaiguan ("1" on).
 */
data class UserAttr(
    val key: String = "",
    val value: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAttr> {
        override fun createFromParcel(parcel: Parcel): UserAttr {
            return UserAttr(parcel)
        }

        override fun newArray(size: Int): Array<UserAttr?> {
            return arrayOfNulls(size)
        }
    }
}
