/*
 * Groups six non-null support parts and parcels them back to back with no presence flags.
 * writeToParcel writes the parts in fixed order, and createFromParcel reads them back in that same
 * order through each part's CREATOR.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class SliceSupportPr(
    var auto_support: AutoSupportPr,
    var bottom: BottomPr,
    var mid: MidPr,
    var raft: RaftPr,
    var top: TopPr,
    var hollow: HollowPr
):Parcelable {

    /**
     * No flag ints are written here, so this layout differs from SliceSupport's and neither class
     * can read the other's parcels.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        auto_support.writeToParcel(parcel, flags)
        bottom.writeToParcel(parcel, flags)
        mid.writeToParcel(parcel, flags)
        raft.writeToParcel(parcel, flags)
        top.writeToParcel(parcel, flags)
        hollow.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliceSupportPr> {
        override fun createFromParcel(parcel: Parcel): SliceSupportPr {
            // Each call moves the Parcel position forward, so these six reads must follow the
            // write order exactly.
            var auto_support= AutoSupportPr.CREATOR.createFromParcel(parcel)
            var bottom= BottomPr.CREATOR.createFromParcel(parcel)
            var mid= MidPr.CREATOR.createFromParcel(parcel)
            var raft=RaftPr.CREATOR.createFromParcel(parcel)
            var top=TopPr.CREATOR.createFromParcel(parcel)
            var hollow= HollowPr.CREATOR.createFromParcel(parcel)
            return SliceSupportPr(auto_support, bottom, mid, raft, top, hollow)
        }

        override fun newArray(size: Int): Array<SliceSupportPr?> {
            return arrayOfNulls(size)
        }
    }
}
