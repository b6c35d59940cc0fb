/*
 * Holds support bottom geometry (contact layer depth, diameter and shape, thickness, and the
 * diameter and shape where it touches the model) as an Android Parcelable value. writeToParcel and
 * the private constructor, reached through CREATOR, must use the same field order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Bottom(
    //接触层：囊括 contact_depth, contact_diameter, contact_shape
    var contact_depth: Float, //接触层深度
    var contact_diameter: Float, //接触层直径
    var contact_shape: Int, //接触层形状

    var thickness: Float, //支撑厚度

    //与模型接触的层：touch_diameter, touch_shape
    var touch_diameter: Float,
    var touch_shape: Int,
) : Parcelable {
    /**
     * Reads float, float, int, float, float, int. Changing this order without changing
     * writeToParcel the same way puts values in the wrong fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the one the private constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(contact_depth)
        parcel.writeFloat(contact_diameter)
        parcel.writeInt(contact_shape)
        parcel.writeFloat(thickness)
        parcel.writeFloat(touch_diameter)
        parcel.writeInt(touch_shape)
    }

    companion object {
        /**
         * Static CREATOR that Android uses to rebuild a Bottom from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Bottom> = object : Parcelable.Creator<Bottom> {
            override fun createFromParcel(parcel: Parcel): Bottom {
                return Bottom(parcel)
            }

            override fun newArray(size: Int): Array<Bottom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
