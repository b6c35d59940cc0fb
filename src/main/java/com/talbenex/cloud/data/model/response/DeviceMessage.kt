/*
 * Holds one device status message, with progress, layer counts and timing plus two optional
 * settings objects, and moves it through a Parcel. writeToParcel emits the thirteen scalar fields
 * in declaration order. Then, for each of settings and settings_adv, it writes an int flag,
 * followed by that object's own fields only when it is present. createFromParcel reads everything
 * back in exactly that sequence.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: message info
 */
data class DeviceMessage(
    val anti_count: Int,
    val curr_layer: Int,
    val event: String,
    val model_hight: Float,
    val nonce: String,
    val progress: Int,
    val reason: String,
    val remain_time: Int,
    val supplies_usage: Float,
    val taskid: String,
    val timestamp: Long,
    val total_layers: Int,
    val z_thick: Float,
    val settings: Settings?,
    val settings_adv: SettingsAdv?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(anti_count)
        out.writeInt(curr_layer)
        out.writeString(event)
        out.writeFloat(model_hight)
        out.writeString(nonce)
        out.writeInt(progress)
        out.writeString(reason)
        out.writeInt(remain_time)
        out.writeFloat(supplies_usage)
        out.writeString(taskid)
        out.writeLong(timestamp)
        out.writeInt(total_layers)
        out.writeFloat(z_thick)

        // The 0/1 flag tells the reader whether a Settings block follows. Without it, a null could
        // not be told apart from the next value, and later reads would drift out of step.
        if(settings == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            settings.writeToParcel(out, flags)
        }

        if(settings_adv == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            settings_adv.writeToParcel(out, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceMessage> = object : Parcelable.Creator<DeviceMessage> {
            override fun createFromParcel(parcel: Parcel): DeviceMessage {
                // Arguments are evaluated left to right, which keeps each read aligned with the
                // write order above.
                return DeviceMessage(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readFloat(),
                    parcel.readString()!!, parcel.readInt(),parcel.readString()!!,parcel.readInt(),parcel.readFloat(),parcel.readString()!!,parcel.readLong(),parcel.readInt(),
                    parcel.readFloat(),
                    if(parcel.readInt() == 0) null else Settings.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else SettingsAdv.CREATOR.createFromParcel(parcel)
                )
            }
            override fun newArray(size: Int): Array<DeviceMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
