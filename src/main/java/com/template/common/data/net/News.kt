/*
 * Represents one feed item and makes it Parcelable by hand: writeToParcel writes all thirteen
 * fields in declaration order, and Creator reads them back in exactly that order. Adding, removing
 * or reordering a field must change both sides together.
 */
package com.template.common.data.net

import android.os.Parcel
import android.os.Parcelable

data class News(
    var title: String?,
    var author: String?,
    var thumbs: List<String>,
    var type: Int,
    var url: String,
    var comment_count: Int,
    var timestamp: Long,
    var info: String?,
    var video_id: String?,
    var cre: String?,
    var mod: String?,
    var docid: String?,
    var uuid: String
) : Parcelable {

    /**
     * Returns 0 because the parcel holds only strings, a string list and numbers, with no file
     * descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(author)
        writeStringList(thumbs)
        writeInt(type)
        writeString(url)
        writeInt(comment_count)
        writeLong(timestamp)
        writeString(info)
        writeString(video_id)
        writeString(cre)
        writeString(mod)
        writeString(docid)
        writeString(uuid)
    }

    /**
     * createFromParcel asserts non-null for thumbs, url and uuid, so a parcel holding null in any
     * of those throws a NullPointerException.
     */
    class Creator : Parcelable.Creator<News> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(source: Parcel): News = News(
            source.readString(),
            source.readString(),
            source.createStringArrayList()!!,
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!
        )

        override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()
    }
}
