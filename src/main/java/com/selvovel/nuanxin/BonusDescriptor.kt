package com.selvovel.nuanxin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A red packet (红包) as the IM push 17 carries it under "hongbao", and as the bonus dialog gets it
 * through its "bonus" argument. id is the hongbao_id that /api/hongbao/qianghongbao grabs.
 * type: 1 random amounts (拼手气), 2 equal amounts.
 */
data class BonusDescriptor(
    val id: Int = 0,
    val user_id: Int = 0,
    val total_amount: Float = 0f,
    val amount: Float = 0f,
    val num: Int = 0,
    val received_num: Int = 0,
    val createtime: Int = 0,
    val expire_time: Int = 0,
    val content: String = "",
    val style: Int = 0,
    val type: Int = 1,
) : Parcelable {
    /** Carried through a Parcel as its gson JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BonusDescriptor> {
        override fun createFromParcel(parcel: Parcel): BonusDescriptor =
            Gson().fromJson(parcel.readString(), BonusDescriptor::class.java)

        override fun newArray(size: Int): Array<BonusDescriptor?> = arrayOfNulls(size)
    }
}
