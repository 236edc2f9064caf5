package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable

data class AdventureInfo(
    val id: Int,
    val log_id: Int,
    val score: Int,
    val type: Int,
    val content: String,
    val image: String? = null,
    val voiceUri: String? = null,
    val voiceDuration: String? = null,
    val videoUri: String? = null,
    val time: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(log_id)
        parcel.writeInt(score)
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeString(image)
        parcel.writeString(voiceUri)
        parcel.writeString(voiceDuration)
        parcel.writeString(videoUri)
        parcel.writeInt(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdventureInfo> {
        override fun createFromParcel(parcel: Parcel): AdventureInfo {
            return AdventureInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdventureInfo?> {
            return arrayOfNulls(size)
        }
    }
}
