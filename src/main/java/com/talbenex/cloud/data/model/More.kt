/*
 * Combines optional lists of Files and Photo entries with a thumbnail string and writes them to a
 * Parcel. Each list's elements are written through their own writeToParcel and read back through
 * their CREATOR. A null list and an empty list therefore stay distinct. The thumbnail string goes
 * last.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class More(
    public val files: ArrayList<Files>?,
    public val photos: ArrayList<Photo>?,
    public val thumbnail: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<More> {
        override fun createFromParcel(parcel: Parcel): More{
            var mFiles:ArrayList<Files>? = null;
            var mPhotos:ArrayList<Photo>? = null;
            // each list: presence flag, then element count, then the elements
            if(parcel.readInt() != 0){
                // The count sizes the list in advance. An empty list is written as flag 1 and
                // count 0, so it comes back empty rather than null.
                val count = parcel.readInt()
                mFiles = ArrayList<Files>(count)
                for (index in 0 until count) {
                    mFiles.add(Files.CREATOR.createFromParcel(parcel))
                }
            }
            if(parcel.readInt() != 0){
                val count = parcel.readInt()
                mPhotos = ArrayList<Photo>(count)
                for (index in 0 until count) {
                    mPhotos.add(Photo.CREATOR.createFromParcel(parcel))
                }
            }

            // The thumbnail is read last because writeToParcel writes it after both list blocks,
            // and a Parcel has to be read in the order it was written.
            return More(mFiles,mPhotos,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<More?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {

        // A null list writes only flag 0 with no count. For example, files null and two photos
        // gives 0, 1, 2, photo, photo, thumbnail.
        if (files == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(files.size)
            for (file in files) {
                file.writeToParcel(out, flag)
            }
        }
        if (photos == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(photos.size)
            for (photo in photos) {
                photo.writeToParcel(out, flag)
            }
        }
        out.writeString(thumbnail)
    }

}
