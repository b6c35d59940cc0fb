/*
 * Holds one print project record and flattens it into an Android Parcel so an instance can be
 * written out and rebuilt. writeToParcel writes the leading scalar fields, then the six nested
 * objects, then the trailing scalars. CREATOR.createFromParcel reads them back by position in
 * exactly that order. Nothing in the stream names a field, so adding, removing or reordering a
 * property needs the same change on both sides.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.MachineData
import com.talbenex.cloud.data.model.SliceParams
import com.talbenex.cloud.data.model.SlicePerfect
import com.talbenex.cloud.data.model.SliceResult

/**
 * Every property is non-null, so each string must be non-null when it is written; slice_param is
 * the only var, and all other properties are fixed after construction.
 */
data class PrintProjectResponse(
    val about_time: Int,
    val device_status: Int,
    val create_time: Long,
    val end_time: Long,
    val gcode_id: Int,
    val gcode_name: String,
    val id: Int,
    val img: String,
    val key: String,
    val material: String,
    val model: String,
    val month: Int,
    val name: String,
    val nonce: String,
    val pause: Int,
    val total_time: String,
    val post_id: Int,
    val post_title: String,
    val print_status: Int,
    val reason: String,
    val printer_id: String,
    val printer_name: String,
    val printer_status: Int,
    val progress: Int,
    var slice_param: SliceParams,
    val slice_result: SliceResult,
    val slice_perfect_pr: SlicePerfect,
    val slice_pr: SlicePerfect,
    val printer_data: PrinterData,
    val machine_data: MachineData,
    val start_time: Int,
    val status: Int,
    val taskid: String,
    val user_id: Int,
    //估计打印时间
    val estimate:Int
): Parcelable {
    /**
     * Writes the fields in the same order as the constructor parameters, so the reader can pass
     * its values straight into the constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(about_time)
        out.writeInt(device_status)
        out.writeLong( create_time)
        out.writeLong( end_time)
        out.writeInt(gcode_id)
        out.writeString(gcode_name)
        out.writeInt(id)
        out.writeString(img)
        out.writeString(key)
        out.writeString(material)
        out.writeString(model)
        out.writeInt(month)
        out.writeString(name)
        out.writeString(nonce)
        out.writeInt(pause)
        out.writeString(total_time)
        out.writeInt(post_id)
        out.writeString(post_title)
        out.writeInt(print_status)
        out.writeString(reason)
        out.writeString(printer_id)
        out.writeString(printer_name)
        out.writeInt(printer_status)
        out.writeInt(progress)
        // Each nested object writes its fields inline with no class-name marker, unlike
        // writeParcelable, so the reader must call that class's CREATOR directly, at this same
        // position.
        slice_param.writeToParcel(out, flags)
        slice_result.writeToParcel(out, flags)
        slice_perfect_pr.writeToParcel(out, flags)
        slice_pr.writeToParcel(out, flags)
        printer_data.writeToParcel(out, flags)
        machine_data.writeToParcel(out, flags)
        out.writeInt(start_time )
        out.writeInt(status)
        out.writeString(taskid)
        out.writeInt(user_id)
        out.writeInt(estimate)
    }

    /**
     * Reports no special contents flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrintProjectResponse> {
            override fun createFromParcel(parcel: Parcel): PrintProjectResponse {
                // The arguments are read by position and must mirror writeToParcel; one misplaced
                // read shifts every later value. Each readString()!! throws NullPointerException
                // if a null string was written into that slot.
                return PrintProjectResponse(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    SliceParams.CREATOR.createFromParcel(parcel),
                    SliceResult.CREATOR.createFromParcel(parcel),
                    SlicePerfect.CREATOR.createFromParcel(parcel),
                    SlicePerfect.CREATOR.createFromParcel(parcel),
                    PrinterData.CREATOR.createFromParcel(parcel),
                    MachineData.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            // Returns an array whose slots all start null, to be filled by createFromParcel.
            override fun newArray(size: Int): Array<PrintProjectResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
