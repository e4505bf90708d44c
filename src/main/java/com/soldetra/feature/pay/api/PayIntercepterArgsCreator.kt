/*
 * Rebuilds PayIntercepterArgs from a Parcel, mapping a zero int flag to a null lesson and
 * otherwise reading the Lesson with its parcelize creator.
 */
package com.soldetra.feature.pay.api

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class PayIntercepterArgsCreator() : Parcelable.Creator<PayIntercepterArgs> {

    override fun createFromParcel(parcel: Parcel): PayIntercepterArgs {
        // The flag int is read first, so the writer must put it before the Lesson data.
        return PayIntercepterArgs(
            lesson = if (parcel.readInt() == 0) null else parcelableCreator<PayIntercepterArgs.Lesson>().createFromParcel(
                parcel
            ),
        )
    }

    override fun newArray(size: Int): Array<PayIntercepterArgs?> = arrayOfNulls(size)
}
