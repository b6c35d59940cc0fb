/*
 * Carries a list of UploadModel entries and an integer id through a Parcel, coded by hand.
 * writeToParcel writes the list size, then each entry through UploadModel's own writer, then the
 * id, and CREATOR reads them back in that order.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.UploadModel

data class UploadModelResponse(

    val files_data: ArrayList<UploadModel>,
    val id: Int
):Parcelable{

    companion object CREATOR : Parcelable.Creator<UploadModelResponse> {
        override fun createFromParcel(parcel: Parcel): UploadModelResponse {
            // Reads must follow writeToParcel's order exactly. A size of 0 makes 0..-1 an empty
            // range, so the list stays empty.
            val size = parcel!!.readInt()
            val list = ArrayList<UploadModel>(size)
            for (i in 0 .. size - 1) {
                list.add(UploadModel.createFromParcel(parcel))
            }
            val current_state = parcel.readInt()
            return UploadModelResponse(list,current_state)
        }

        override fun newArray(size: Int): Array<UploadModelResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel?, flags: Int) {
        out!!.writeInt(files_data.size)
        for (i in files_data) {
            i.writeToParcel(out, flags)
        }
        out!!.writeInt(id)
    }
    override fun describeContents(): Int {
        return 0
    }
}
