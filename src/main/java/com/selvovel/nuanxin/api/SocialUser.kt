package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Another user as the lists, the user detail and the chat calls return them. Every field has a
 * default, so gson keeps the default for a key the server leaves out.
 *
 * Flags are 0 or 1. gender: 1 male, 2 female. level: 0 no VIP, above 0 a VIP level.
 */
data class SocialUser(
    val id: Int = 0,
    val nickname: String? = null,
    val gender: Int? = null,
    val avatar: String? = null,
    val age: String? = null,
    val level: Int? = null,
    val is_zaixian: Int = 0,
    val is_guanzhu: Int = 0,
    val is_friend: Int = 0,
    val suozaidi_city: String? = null,
    val zhiye: String? = null,
    val shengao: Float? = null,
    val jiaoyou_xuanyan: String? = null,
    val biaoqian: List<String> = emptyList(),
    val userziduan: List<UserAttr>? = null,
    val user_caifu_level_info: UserCaifuLevelInfo? = null,
    val is_kongxian: Int = 0,
    val is_dashan: Int = 0,
    val is_kefu: Int = 0,
    val is_shiming: Int = 0,
    val is_yuyin: Int = 0,
    /** The other user of a relation row (the one I focus, visited ...). */
    val to_user_id: Int = 0,
    val shipin_price: Float = 0f,
    val yuyin_price: Float = 0f,
    val location: String? = null,
    val minutesOfLastOnline: String? = null,
) : Parcelable {
    /** Carried through a Parcel as its gson JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialUser> {
        override fun createFromParcel(parcel: Parcel): SocialUser {
            return Gson().fromJson(parcel.readString(), SocialUser::class.java)
        }

        override fun newArray(size: Int): Array<SocialUser?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * A user's wealth level; shenfen_icon_image is its badge.
 */
data class UserCaifuLevelInfo(
    val shenfen_icon_image: String? = null,
)
