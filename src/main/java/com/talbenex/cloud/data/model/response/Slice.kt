/*
 * Groups six nested models that describe a slice into one Parcelable. Each child writes itself
 * straight into the same Parcel with no length or marker between them. createFromParcel reads them
 * back through each type's CREATOR in the same order, so the write and read lists must stay
 * aligned.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.MachineData
import com.talbenex.cloud.data.model.SliceParam
import com.talbenex.cloud.data.model.SlicePerfect
import com.talbenex.cloud.data.model.SliceSupportPr
import com.talbenex.cloud.data.model.SliceSupports

data class Slice(
    val machine_data: MachineData,
    val slice_param: SliceParam,
    val slice_perfect_pr: SlicePerfect,
    val slice_pr: SlicePerfect,
    val slice_support: SliceSupports,
    val slice_support_pr: SliceSupportPr,
) : Parcelable {
    /**
     * Calls each child's writeToParcel directly rather than writeParcelable, so no class name or
     * null marker is written and every property must be non-null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        machine_data.writeToParcel(out, flags)
        slice_param.writeToParcel(out, flags)
        slice_perfect_pr.writeToParcel(out, flags)
        slice_pr.writeToParcel(out, flags)
        slice_support.writeToParcel(out, flags)
        slice_support_pr.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Slice> {
        override fun createFromParcel(parcel: Parcel): Slice {
            // slice_perfect_pr and slice_pr share the SlicePerfect type, so swapping the two reads
            // would not fail but would silently exchange their values.
            return Slice(
                MachineData.CREATOR.createFromParcel(parcel),
                SliceParam.CREATOR.createFromParcel(parcel),
                SlicePerfect.CREATOR.createFromParcel(parcel),
                SlicePerfect.CREATOR.createFromParcel(parcel),
                SliceSupports.CREATOR.createFromParcel(parcel),
                SliceSupportPr.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Slice?> {
            return arrayOfNulls(size)
        }
    }
}
