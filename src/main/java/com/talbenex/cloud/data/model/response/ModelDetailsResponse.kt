package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.Copyright
import java.util.ArrayList

/**
 * Parameter order is also the read order in createFromParcel, which passes its values by position.
 * The var fields can be changed after construction and are written with their current values.
 */
data class ModelDetailsResponse(
        val categories: ArrayList<Category>,
        val comment_count: Int,
        val comment_status: Int,
        val create_time: Long,
        val delete_time: Long,
        val download_count: Int,
        val id: Int,
        val is_top: Int,
        var isfavorite: Int,
        var islike: Int,
        val material: String,
        val more: MoreX,
        val parent_id: Int,
        val post_content: String,
        val post_content_filtered: String,
        val post_excerpt: String,
        var post_favorites: Int,
        val post_format: Int,
        val post_hits: Int,
        val post_keywords: String,
        var post_like: Int,
        val post_m_type: Int,
        val post_source: String,
        var post_status: Int,
        val post_title: String,
        val post_type: Int,
        val published_time: String,
        val recommended: Int,
        val status: Int,
        val thumbnail: String,
        val update_time: Long,
        val url: String,
        val user_id: Int,
        val user_model_count: Int,
        val userinfo: Userinfo,
        val protect: Copyright?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ModelDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): ModelDetailsResponse {
            // Arguments are read in declaration order. readString()!! holds because writeToParcel
            // only writes non-null String fields. protect is read after its presence flag.
            return ModelDetailsResponse(
                parcel.let {
                    // The list is prefixed by its length. Two categories are written as 2 followed
                    // by each Category's fields, so this reads 2 and loops for i = 0 and 1, with
                    // each call using up one Category. A count of 0 gives an empty list.
                    val count = it.readInt()
                    val categories = ArrayList<Category>(count)
                    for (i in 0 until count) {
                        categories.add(Category.CREATOR.createFromParcel(it))
                    }
                    categories
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.let { MoreX.CREATOR.createFromParcel(it) },
                parcel.readInt(),
                parcel.readString()!!,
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
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.let { Userinfo.CREATOR.createFromParcel(it) },
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.let { it -> Copyright.CREATOR.createFromParcel(it) }
            )
        }

        /**
         * Supplies empty typed arrays for the framework to fill when it unparcels arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<ModelDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many Category records follow.
        val count = categories.size
        parcel.writeInt(count)
        categories.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(comment_count)
        parcel.writeInt(comment_status)
        parcel.writeLong(create_time)
        parcel.writeLong(delete_time)
        parcel.writeInt(download_count)
        parcel.writeInt(id)
        parcel.writeInt(is_top)
        parcel.writeInt(isfavorite)
        parcel.writeInt(islike)
        parcel.writeString(material)
        // Nested objects are written inline with no null marker. This fits because more and
        // userinfo are non-null, and the reader calls the matching CREATOR at the same position.
        more.writeToParcel(parcel, flags)
        parcel.writeInt(parent_id)
        parcel.writeString(post_content)
        parcel.writeString(post_content_filtered)
        parcel.writeString(post_excerpt)
        parcel.writeInt(post_favorites)
        parcel.writeInt(post_format)
        parcel.writeInt(post_hits)
        parcel.writeString(post_keywords)
        parcel.writeInt(post_like)
        parcel.writeInt(post_m_type)
        parcel.writeString(post_source)
        parcel.writeInt(post_status)
        parcel.writeString(post_title)
        parcel.writeInt(post_type)
        parcel.writeString(published_time)
        parcel.writeInt(recommended)
        parcel.writeInt(status)
        parcel.writeString(thumbnail)
        parcel.writeLong(update_time)
        parcel.writeString(url)
        parcel.writeInt(user_id)
        parcel.writeInt(user_model_count)
        userinfo.writeToParcel(parcel, flags)
        if (protect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            protect.writeToParcel(parcel, flags)
        }
    }

}
