/*
 * Carries an id and a source int across a Parcel, and writeToParcel and createFromParcel must keep
 * the same field order.
 */
package com.gardeza.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class KissModel(
    val id: Int,
    val source: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(source)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KissModel> {
        override fun createFromParcel(parcel: Parcel): KissModel {
            // Kotlin evaluates arguments left to right, so the first readInt fills id and the
            // second fills source, matching the write order.
            return KissModel(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<KissModel?> = arrayOfNulls(size)
    }
}
