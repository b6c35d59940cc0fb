/*
 * Holds the details of a gcode record from a response and lets it pass between Android components
 * as a Parcelable. writeToParcel writes all 27 fields one after another with no tags, and the
 * Parcel constructor reads them back by position. Because of this, both must keep the same order
 * and types. The named companion CREATOR rebuilds instances through that constructor.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class MyGcodeDetailsResponse(
   val bucket_id:String,
   val code :Int,
   val counts:Int,
   val create_time:Long,
   val desc:String,
   val description:String,
   val dispatch_id:String,

   val end_time : Int,
   val id:Int,
   val image_id:String,
   val img:String,

   val key:String,
   val model:String,
   val name:String,

   val nonce : String,
   val progress : Int,
   val size: Int,
   val slice_param :String,
   val slice_result: String,
   val slice_support: String,

   val sliced_id : String,
   val status: Int,
   val task_id: Int,
   val type: String,
   val user_id: Int,
   val machine_name: String,//	string
   val source: String//	string
): Parcelable {
    /**
     * As a named companion, it becomes a static field called CREATOR on the class, which is where
     * the Parcelable framework looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<MyGcodeDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): MyGcodeDetailsResponse {
            return MyGcodeDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<MyGcodeDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Each readString result is asserted non-null with !!, so a parcel with a null string in any
     * of these slots throws instead of building an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,

        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,

        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,

        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added or moved here must be added or moved at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeString(bucket_id)
        out.writeInt(code)
        out.writeInt(counts)
        // create_time is the only Long and must stay paired with readLong. Reading it as an Int
        // would shift every later field.
        out.writeLong(create_time)
        out.writeString(desc)

        out.writeString(description)
        out.writeString(dispatch_id)
        out.writeInt(end_time)
        out.writeInt(id)
        out.writeString(image_id)
        out.writeString(img)

        out.writeString(key)
        out.writeString(model)
        out.writeString(name)
        out.writeString(nonce)
        out.writeInt(progress)
        out.writeInt(size)

        out.writeString(slice_param)
        out.writeString(slice_result)
        out.writeString(slice_support)
        out.writeString(sliced_id)
        out.writeInt(status)

        out.writeInt(task_id)
        out.writeString(type)
        out.writeInt(user_id)
        out.writeString(machine_name)
        out.writeString(source)
    }
}
