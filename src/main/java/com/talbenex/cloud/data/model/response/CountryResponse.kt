/*
 * Holds one country entry that can both feed an indexable list, keyed on tag, and be passed
 * between Android components as a Parcel. Every field has a default, so an instance can be built
 * with no arguments. The Parcel code writes and reads the seven fields in constructor order.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

import me.yokeyword.indexablerv.IndexableEntity

data class CountryResponse(
    val code: String = "",
    val code2: String = "",
    val hot: Int = 0,
    val id: Int = 0,
    var name: String = "",
    val name_cn: String = "",
    val tag: String = ""
) : IndexableEntity, Parcelable {

    /**
     * The index key handed to IndexableEntity is tag, so lists grouped by this interface sort and section on
     * tag rather than name.
     */
    override fun getFieldIndexBy(): String {
        return tag
    }

    /**
     * Both setters ignore their input, so the index key can change only through tag, which is set
     * at construction.
     */
    override fun setFieldIndexBy(indexField: String) {
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
    }

    /**
     * This returns tag again; it is not derived from name or name_cn.
     */
    val pinyin: String
        get() = this.tag

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(code2)
        out.writeInt(hot)
        out.writeInt(id)
        out.writeString(name)
        out.writeString(name_cn)
        out.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryResponse> =
            object : Parcelable.Creator<CountryResponse> {
                override fun createFromParcel(parcel: Parcel): CountryResponse {
                    // Reads the seven fields in the exact order writeToParcel wrote them. The !!
                    // throws if any string read comes back null.
                    return CountryResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CountryResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }


}
