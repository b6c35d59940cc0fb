/*
 * Holds one record's fields and carries it between Android components by flattening it into a
 * Parcel and rebuilding it. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them, so adding, removing or reordering a field in one needs the same change in the
 * other, or every later read is misaligned. Nested More and User objects write themselves inline
 * with no marker. Each nullable member is preceded by an int flag, 0 for absent and 1 for present.
 * The CREATOR companions give the framework a way to call the Parcel constructors.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.More
import com.talbenex.cloud.data.model.User
import java.util.ArrayList

/**
 * title is the only parameter with a default; because required parameters follow it, a caller that
 * omits it must pass those later arguments by name.
 */
data class ModelInfoResponse(
        var category_id: Int,
        var comment_count: Int,
        var comment_status: Int,
        var create_time: Long,
        var delete_time: Long,
        var download_count: Int,
        var id: Int,
        var file_count: Int,
        var object_id: Int,
        var user_nickname: String,
        var sex: Int,
        var avatar: String,
        var is_top: Int,
        var isfavorite: Int,
        var islike: Int,
        var list_order: Int,
        var material: String,
        var more: More,
        var parent_id: Int,
        var post_category_id: Int,
        var post_content: String,
        var post_excerpt: String,
        var post_favorites: Int,
        var post_format: Int,
        var post_hits: Int,
        var post_keywords: String,
        var post_like: Int,
        var post_m_type: Int,
        var post_source: String,
        var post_status: Int,
        var post_title: String,
        var post_type: Int,
        var published_time: String,
        var recommended: Int,
        var thumbnail: String,
        var update_time: Long,
        var user_id: Int,
        var to_user: Int,
        var user: User,
        val status: Int,
        val upload_status: Int,
        var userinfo: UserInfo?,
        var title: String = "",
        var isdelete: Int,
        var post_data: ModelInfoResponse?,
        var categories: ArrayList<ModelCategoriesResponse>?,
) : Parcelable {
    /**
     * Reads positionally, with no field tags. The readString()!! calls succeed for parcels
     * produced by writeToParcel because every String field is non-null, but they throw if the slot
     * holds a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        More.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        User.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.takeIf { it.readInt() != 0 }?.let { UserInfo(it) },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.takeIf { it.readInt() != 0 }?.let { ModelInfoResponse(it) },
        parcel.takeIf { it.readInt() != 0 }
            ?.let { source ->
                arrayListOf<ModelCategoriesResponse>()
                    .apply {
                        // The list is read as a presence flag, then a count, then that many
                        // elements; for example, the sequence 1, 2 followed by two category
                        // records yields a two-element list.
                        repeat(source.readInt()) {
                            this.add(ModelCategoriesResponse.CREATOR.createFromParcel(source))
                        }
                    }
            }
    )

    /**
     * more and user have non-null types, so they are written directly with no flag, and the
     * constructor reads them back the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeInt(category_id)
        writeInt(comment_count)
        writeInt(comment_status)
        writeLong(create_time)
        writeLong(delete_time)
        writeInt(download_count)
        writeInt(id)
        writeInt(file_count)
        writeInt(object_id)
        writeString(user_nickname)
        writeInt(sex)
        writeString(avatar)
        writeInt(is_top)
        writeInt(isfavorite)
        writeInt(islike)
        writeInt(list_order)
        writeString(material)
        more.writeToParcel(out, flags)
        writeInt(parent_id)
        writeInt(post_category_id)
        writeString(post_content)
        writeString(post_excerpt)
        writeInt(post_favorites)
        writeInt(post_format)
        writeInt(post_hits)
        writeString(post_keywords)
        writeInt(post_like)
        writeInt(post_m_type)
        writeString(post_source)
        writeInt(post_status)
        writeString(post_title)
        writeInt(post_type)
        writeString(published_time)
        writeInt(recommended)
        writeString(thumbnail)
        writeLong(update_time)
        writeInt(user_id)
        writeInt(to_user)
        user.writeToParcel(out, flags)
        writeInt(status)
        writeInt(upload_status)
        // The flag lets the reader tell absent from present; without it, UserInfo(parcel) would
        // try to read two strings that were never written.
        if (userinfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            userinfo!!.writeToParcel(out, flags)
        }
        writeString(title)
        writeInt(isdelete)
        // post_data, when present, is written after a 1 with this class's full layout, and the
        // reader rebuilds it by calling this constructor again on the same parcel.
        if (post_data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            post_data!!.writeToParcel(out, flags)
        }
        // A null list writes only 0, while an empty list writes 1 and then a count of 0, so the
        // two cases survive a round trip as distinct values.
        if (categories == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(categories!!.size)
            categories!!.forEach { it.writeToParcel(out, flags) }
        }
    }


    /**
     * Nested record with two strings, written and read in the same order: avatar first, then
     * user_nickname.
     */
    class UserInfo(
            var avatar: String,
            var user_nickname: String
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(avatar)
            writeString(user_nickname)
        }

        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on UserInfo, which
         * is where Android's Parcelable lookup finds it.
         */
        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(parcel)

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because nothing in this record, including its nested objects, adds a file
     * descriptor to the parcel.
     */
    override fun describeContents(): Int = 0


    /**
     * Exposed as the static CREATOR field that Android needs to rebuild this class from a Parcel,
     * for example when it is passed through an Intent extra.
     */
    companion object CREATOR : Parcelable.Creator<ModelInfoResponse> {
        override fun createFromParcel(parcel: Parcel): ModelInfoResponse = ModelInfoResponse(parcel)

        /**
         * The returned array is filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<ModelInfoResponse?> = arrayOfNulls(size)
    }
}
