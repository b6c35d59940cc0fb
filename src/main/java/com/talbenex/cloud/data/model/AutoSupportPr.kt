/*
 * Holds paired left and right auto-support settings (angles, densities, fill, hollow mesh, type
 * codes and minimum rod lengths) as one Android Parcelable value. writeToParcel writes the twelve
 * fields in a fixed order. CREATOR rebuilds an instance through the private constructor, which
 * reads them back in that same order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 自动支撑参数
 */
data class AutoSupportPr(
    var angle_l: Float,
    var angle_r: Float,
    var density_l: Float,
    var density_r: Float,
    var fill_type_l: Int,
    var fill_type_r: Int,
    var hollow_mesh_l: Int,
    var hollow_mesh_r: Int,
    var type_l: Int,
    var type_r: Int,
    var min_length_l: Float, //最小支撑杆长 左右
    var min_length_r: Float
) : Parcelable {

    /**
     * Reads must match writeToParcel in both order and type. A field added or moved in only one of
     * the two shifts every later value, so later fields get the wrong data.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    /**
     * Order is four floats, six ints, then two floats, matching the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(angle_l)
        parcel.writeFloat(angle_r)
        parcel.writeFloat(density_l)
        parcel.writeFloat(density_r)
        parcel.writeInt(fill_type_l)
        parcel.writeInt(fill_type_r)
        parcel.writeInt(hollow_mesh_l)
        parcel.writeInt(hollow_mesh_r)
        parcel.writeInt(type_l)
        parcel.writeInt(type_r)
        parcel.writeFloat(min_length_l)
        parcel.writeFloat(min_length_r)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoSupportPr> = object :
            Parcelable.Creator<AutoSupportPr> {
            override fun createFromParcel(parcel: Parcel): AutoSupportPr {
                return AutoSupportPr(parcel)
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<AutoSupportPr?> {
                return arrayOfNulls(size)
            }
        }
    }

}
