/*
 * Parcelable holder for advanced layer-control settings: a status, two bottom and two normal
 * BottomLayer entries, and a transition layer count. writeToParcel writes an int, the four layers
 * in declared order, then an int. createFromParcel reads them back in exactly that order. Each
 * BottomLayer is written inline by its own writeToParcel and read by its CREATOR, so BottomLayer's
 * write and read must match too.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class AdvancedControl(
    var advanced_control_status: Int,
    var bottom_layers_0: BottomLayer,
    var bottom_layers_1: BottomLayer,
    var normal_layers_0: BottomLayer,
    var normal_layers_1: BottomLayer,
    var transition_layercount: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(advanced_control_status)
        // Layers are written inline rather than with writeParcelable, so no class name or null
        // marker is stored and none may be null.
        bottom_layers_0.writeToParcel(parcel, flags)
        bottom_layers_1.writeToParcel(parcel, flags)
        normal_layers_0.writeToParcel(parcel, flags)
        normal_layers_1.writeToParcel(parcel, flags)
        parcel.writeInt(transition_layercount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvancedControl> {
        override fun createFromParcel(parcel: Parcel): AdvancedControl {
            // Argument order mirrors writeToParcel. Swapping any two reads would misread every
            // field after them.
            return AdvancedControl(
                parcel.readInt(),
                BottomLayer.CREATOR.createFromParcel(parcel),
                BottomLayer.CREATOR.createFromParcel(parcel),
                BottomLayer.CREATOR.createFromParcel(parcel),
                BottomLayer.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AdvancedControl?> {
            return arrayOfNulls(size)
        }
    }
}
