package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable

data class AdventureTemplate(
    val id: Int,
    val title: String,
    val content: String,
    val type: Int,
    val gift_id: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(type)
        parcel.writeInt(gift_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdventureTemplate> {
        override fun createFromParcel(parcel: Parcel): AdventureTemplate {
            return AdventureTemplate(parcel)
        }

        override fun newArray(size: Int): Array<AdventureTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
