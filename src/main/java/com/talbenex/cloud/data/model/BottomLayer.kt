/*
 * Holds three Z-axis motion values (down speed, up height, up speed) as a Parcelable. Fields go
 * through the Parcel as floats in declaration order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class BottomLayer(
    var z_down_speed:Float, //下降速度
    var z_up_height:Float, //上升高度
    var z_up_speed:Float // 上升速度
) : Parcelable {
    /**
     * Read order must match writeToParcel, or the speeds and height get swapped.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(z_down_speed)
        parcel.writeFloat(z_up_height)
        parcel.writeFloat(z_up_speed)
    }

    /**
     * CREATOR builds each instance through the private Parcel constructor.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomLayer> = object : Parcelable.Creator<BottomLayer> {
            override fun createFromParcel(parcel: Parcel): BottomLayer {
                return BottomLayer(parcel)
            }

            override fun newArray(size: Int): Array<BottomLayer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
