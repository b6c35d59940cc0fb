/*
 * Carries lists of Files and Photo entries plus a thumbnail string, and flattens them into an
 * Android Parcel and back. writeToParcel writes each list as a count followed by its elements,
 * then the thumbnail. The Parcel constructor reads them back in that same order, and CREATOR hands
 * that constructor to the framework.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.Files
import com.talbenex.cloud.data.model.Photo

data class MoreX(
    val files: ArrayList<Files>,
    val photos: ArrayList<Photo>,
    val thumbnail: String
): Parcelable {

    /**
     * Reads in exactly the order writeToParcel wrote. Each list begins with its element count, so
     * a count of 2 makes the loop call Files.CREATOR twice before the photo count is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.let { source ->
            val listSize = source.readInt()
            ArrayList<Files>(listSize).also { list ->
                repeat(listSize) {
                    list += (Files.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.let { source ->
            val listSize = source.readInt()
            ArrayList<Photo>(listSize).also { list ->
                repeat(listSize) {
                    list += (Photo.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!
    ) {

    }

    override fun describeContents() = 0

    /**
     * This order is the parcel layout: the files count and items, then the photos count and items,
     * then the thumbnail.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(files.size)
        files.forEach { file ->
            file.writeToParcel(out, flags)
        }

        out.writeInt(photos.size)
        photos.forEach { photo ->
            photo.writeToParcel(out, flags)
        }

        out.writeString(thumbnail)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MoreX> {
            override fun createFromParcel(parcel: Parcel): MoreX = MoreX(parcel)

            override fun newArray(size: Int): Array<MoreX?> = arrayOfNulls(size)
        }
    }

}
