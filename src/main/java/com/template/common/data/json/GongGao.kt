/*
 * Notice record with title, content, time and source, made Parcelable by hand. writeToParcel and
 * Creator must keep the same field order, or the values come back in the wrong fields.
 */
package com.template.common.data.json

import android.os.Parcel
import android.os.Parcelable

data class GongGao(
    var title: String,
    var content: String,
    var time: String,
    var origin: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(content)
        writeString(time)
        writeString(origin)
    }

    class Creator : Parcelable.Creator<GongGao> {
        /**
         * Reads in the same order as writeToParcel. Each !! throws if a string was written as
         * null.
         */
        override fun createFromParcel(source: Parcel): GongGao = GongGao(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<GongGao?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GongGao> = Creator()
    }
}
