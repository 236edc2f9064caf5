/*
 * Models one chat conversation and lets Android pass it between components as a Parcelable. The
 * secondary constructor reads the fields back in exactly the order writeToParcel writes them, so
 * the two must always change together. CREATOR gives the framework both the parcel constructor and
 * array creation. prettyTime derives a display string from updatetime.
 */
package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable
import com.selvovel.nuanxin.utils.prettyTimestamp

data class Conversation(
    val huihua_bianma: String,
    val user_id: Int,
    val to_user_id: Int,
    val group_id: Int = 0,
    val createtime: Int = 0,
    val updatetime: Int = 0,
    val updatetime_text: String? = null,
    val new_msg_content: String? = null,
    val weidu_num: Int = 0,
    val huihua_type: Int = 0,
    val nickname: String? = "",
    val avatar: String? = "",
    val is_zaixian: Int = 0,
    val is_top: Int = 0,
    val qinmidu: Float = 0F,//亲密度
    val to_user_level: Int = 0,
    val userziduan: List<UserAttr>? = null,
    val is_gift_required: Boolean = false,//是否需要消息礼物
    val gift_id: Int = 0, //礼物id
    val gift_name: String? = null,
    val gift_icon_image: String? = null,
    val gift_score: Int = 0,
    ) : Parcelable {

    /**
     * The first string is read with !! because writeToParcel always writes huihua_bianma, which is
     * a non-null String. The boolean comes back from one byte, and only the value 1 means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.createTypedArrayList(UserAttr),
        parcel.readByte() == 1.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * updatetime is taken as seconds and turned into milliseconds as a Long, so 1700000000 becomes
     * 1700000000000 without overflowing Int.
     */
    val prettyTime: String
        get() = updatetime.toLong().times(1000).prettyTimestamp()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(huihua_bianma)
        parcel.writeInt(user_id)
        parcel.writeInt(to_user_id)
        parcel.writeInt(group_id)
        parcel.writeInt(createtime)
        parcel.writeInt(updatetime)
        parcel.writeString(updatetime_text)
        parcel.writeString(new_msg_content)
        parcel.writeInt(weidu_num)
        parcel.writeInt(huihua_type)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(is_zaixian)
        parcel.writeInt(is_top)
        parcel.writeFloat(qinmidu)
        parcel.writeInt(to_user_level)
        // A null userziduan is written as a null marker and read back as null by
        // createTypedArrayList.
        parcel.writeTypedList(userziduan)
        // The flag is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (is_gift_required) 1 else 0)
        parcel.writeInt(gift_id)
        parcel.writeString(gift_name)
        parcel.writeString(gift_icon_image)
        parcel.writeInt(gift_score)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(parcel: Parcel): Conversation {
            return Conversation(parcel)
        }

        /**
         * Returns an empty array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Conversation?> {
            return arrayOfNulls(size)
        }
    }
}
