/*
 * Describes a category record and makes it Parcelable. writeToParcel writes the sixteen fields in
 * declaration order, and CREATOR.createFromParcel reads them back in that same order. The nested
 * MoreInfo and Pivot values are handled by their own CREATOR and writeToParcel. The read and write
 * sequences must stay in step.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val delete_time: Long,
    val description: String,
    val id: Int,
    val list_order: Int,
    val list_tpl: String,
    val more: MoreInfo,
    val name: String,
    val one_tpl: String,
    val parent_id: Int,
    val path: String,
    val pivot: Pivot,
    val post_count: Int,
    val seo_description: String,
    val seo_keywords: String,
    val seo_title: String,
    val status: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // Reads values by position, so reordering one side without the other shifts every
                // later read. The !! makes a null string throw instead of building a Category.
                return Category(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    MoreInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    Pivot.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(delete_time)
        out.writeString(description)
        out.writeInt(id)
        out.writeInt(list_order)
        out.writeString(list_tpl)
        // MoreInfo is written inline between list_tpl and name, the same spot where
        // createFromParcel calls MoreInfo.CREATOR.
        more.writeToParcel(out, flags)
        out.writeString(name)
        out.writeString(one_tpl)
        out.writeInt(parent_id)
        out.writeString(path)
        pivot.writeToParcel(out, flags)
        out.writeInt(post_count)
        out.writeString(seo_description)
        out.writeString(seo_keywords)
        out.writeString(seo_title)
        out.writeInt(status)
    }
}
