/*
 * Holds a blind box post, decoded from JSON by its Gson field names, and flattens it to a Parcel
 * by hand. writeToParcel and the Parcel constructor must use the same field order. commentList is
 * not written, so it always comes back empty.
 */
package com.selvovel.nuanxin.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 盲盒信息数据类
 *
 * @property id 盲盒ID
 * @property userId 用户ID
 * @property nickname 用户昵称
 * @property avatar 用户头像
 * @property gender 用户性别
 * @property content 盲盒内容
 * @property commentNum 评论数量
 * @property myCommentNum 当前用户在该盲盒下的评论数量
 * @property commentList 评论列表
 */
data class BlindBoxInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("comment_num")
    val commentNum: Int = 0,
    @SerializedName("my_comment_num")
    val myCommentNum: Int = 0,
    @SerializedName("comment_list")
    val commentList: List<MangheComment> = emptyList()
) : Parcelable {
    /**
     * Reads fields back in write order: two ints, three strings, then three ints; a null string
     * becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        emptyList()
    )

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeString(content)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeInt(commentNum)
        parcel.writeInt(myCommentNum)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<BlindBoxInfo> {
        override fun createFromParcel(parcel: Parcel): BlindBoxInfo = BlindBoxInfo(parcel)
        override fun newArray(size: Int): Array<BlindBoxInfo?> = arrayOfNulls(size)
    }
}
