/*
 * Holds an optional name, gender, avatar and tag list and implements Parcelable. The Parcel
 * constructor must read the fields in the exact order writeToParcel writes them, or values shift
 * into the wrong fields.
 */
package com.selvovel.nuanxin.components

import android.os.Parcel
import android.os.Parcelable

data class SetInfoRequest(
        val name: String? = null,
        val gender: Int? = null,
        val avatar: String? = null,
        val tags: List<String>? = null
) : Parcelable {
    /**
     * The safe cast turns a null read back into a null gender.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Unlike writeInt, writeValue stores a type tag with the value, so a null gender
        // round-trips as null.
        parcel.writeValue(gender)
        parcel.writeString(avatar)
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetInfoRequest> {
        override fun createFromParcel(parcel: Parcel): SetInfoRequest {
            return SetInfoRequest(parcel)
        }

        override fun newArray(size: Int): Array<SetInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
