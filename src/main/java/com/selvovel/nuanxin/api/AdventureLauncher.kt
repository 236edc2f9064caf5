package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable

data class AdventureLauncher(
    val id: Int,
    val name: String,
    val avatar: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdventureLauncher> {
        override fun createFromParcel(parcel: Parcel): AdventureLauncher {
            return AdventureLauncher(parcel)
        }

        override fun newArray(size: Int): Array<AdventureLauncher?> {
            return arrayOfNulls(size)
        }
    }
}
