/*
 * Product record carried between screens as a Parcelable, written field by field in a fixed order.
 * writeToParcel writes nine strings with one Int, volume, in eighth place. Creator must read them
 * back in exactly that sequence, because a Parcel stores values in order and holds no names.
 */
package com.template.common.data.net

import android.os.Parcel
import android.os.Parcelable

data class Product(
    var id: String,
    var pict_url: String,
    var title: String,
    var quanhou_jiage: String,
    var coupon_id: String,
    var size: String,
    var coupon_info: String,
    var volume: Int,
    var shop_title: String,
    var yunfeixian: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(pict_url)
        writeString(title)
        writeString(quanhou_jiage)
        writeString(coupon_id)
        writeString(size)
        writeString(coupon_info)
        // Written as an Int between strings, so the reader must call readInt at this same point.
        writeInt(volume)
        writeString(shop_title)
        writeString(yunfeixian)
    }

    class Creator : Parcelable.Creator<Product> {
        /**
         * A reordered read would shift every later field. Each !! throws if that string was null
         * when it was written.
         */
        override fun createFromParcel(source: Parcel): Product = Product(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }
}
