/*
 * Holds six optional groups of support settings and moves them through an Android Parcel. The
 * Parcel constructor reads the groups in the same fixed order that writeToParcel writes them:
 * auto_support, bottom, mid, raft, top, hollow. CREATOR sends createFromParcel to that
 * constructor, and every group's own CREATOR reads that group's fields.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class SliceSupport(
    var auto_support: AutoSupport?,
    var bottom: Bottom?,
    var mid: Mid?,
    var raft: Raft?,
    var top: Top?,
    var hollow: Hollow?
): Parcelable {
    /**
     * For each group it reads one flag int first. Zero gives null. Any other value lets that
     * group's CREATOR read its fields from the current Parcel position. Each read moves the
     * position forward, so reordering these arguments would hand one group's bytes to another.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else AutoSupport.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Bottom.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Mid.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Raft.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Top.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Hollow.CREATOR.createFromParcel(parcel)
    ) {
    }

    // Each part is preceded by a presence flag: 0 for null, 1 when the part follows
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (auto_support == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The null check above already excludes null here, so this call always writes the
            // part's fields right after the flag 1.
            auto_support?.writeToParcel(parcel, flags)
        }
        if (bottom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bottom?.writeToParcel(parcel, flags)
        }

        if (mid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mid?.writeToParcel(parcel, flags)
        }

        if (raft == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            raft?.writeToParcel(parcel, flags)
        }

        if (top == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            top?.writeToParcel(parcel, flags)
        }
        if (hollow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            hollow?.writeToParcel(parcel, flags)
        }

    }

    /**
     * Returning 0 tells Android that this parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field every
     * Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<SliceSupport> {
        override fun createFromParcel(parcel: Parcel): SliceSupport {
            return SliceSupport(parcel)
        }

        override fun newArray(size: Int): Array<SliceSupport?> {
            return arrayOfNulls(size)
        }
    }

}
