/*
 * Holds fifteen text fields about a printer and flattens them into a Parcel as a run of strings,
 * then rebuilds the object from the same sequence. Writing and reading rely only on position, with
 * no names or markers, so the two lists must stay aligned field for field.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class PrinterData(
    val System: String,
    val Operation: String,
    val Software: String,
    val Connectivity: String,
    val Technology: String,
    val Light_source: String,
    val XY_Res: String,
    val Z_Axis_Res: String,
    val Layer_Res: String,
    val Printing_Speed: String,
    val Rated_Power: String,
    val Printer_Size: String,
    val Build_Volume: String,
    val Material: String,
    val Net_Weight: String
): Parcelable {
    /**
     * This order is the parcel layout: a new field has to take the same slot here and in
     * createFromParcel, or every later string lands in the wrong property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(System)
        writeString(Operation)
        writeString(Software)
        writeString(Connectivity)
        writeString(Technology)
        writeString(Light_source)
        writeString(XY_Res)
        writeString(Z_Axis_Res)
        writeString(Layer_Res)
        writeString(Printing_Speed)
        writeString(Rated_Power)
        writeString(Printer_Size)
        writeString(Build_Volume)
        writeString(Material)
        writeString(Net_Weight)
    }

    // Parcelling part
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrinterData> = object : Parcelable.Creator<PrinterData> {
            // Each readString is asserted non-null because all properties are non-nullable, so a
            // null read throws NullPointerException rather than producing a partly filled object.
            override fun createFromParcel(parcel: Parcel): PrinterData {
                return PrinterData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PrinterData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    override fun describeContents(): Int {
        return 0
    }
}
