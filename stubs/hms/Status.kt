// Stand-in for Huawei HMS's Status, as the SMS reader's broadcast carries it.
package com.huawei.hms.support.api.client

import android.os.Parcel
import android.os.Parcelable

class Status(val statusCode: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(statusCode)

    companion object CREATOR : Parcelable.Creator<Status> {
        override fun createFromParcel(source: Parcel) = Status(source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Status>(size)
    }
}
