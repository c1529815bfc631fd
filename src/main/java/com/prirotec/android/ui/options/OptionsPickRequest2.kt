/*
 * Describes what a picker is asked to show, either a date range or a list of options, and carries
 * it across an Android Parcel by hand. Each variant's createFromParcel must read fields in exactly
 * the order its writeToParcel wrote them, because a Parcel stores no field names. PickList hands
 * each entry to OptionsPickRequestItem's own write and CREATOR, so that class's layout sits nested
 * inside this one.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

sealed class OptionsPickRequest2 : Parcelable {
    /**
     * The default for maxDate is computed from the minDate actually passed, because Kotlin
     * evaluates default arguments left to right, so passing only minDate still gives a one-year
     * window from that date.
     */
    data class PickDate(
        val minDate: LocalDate = LocalDate.now(),
        val maxDate: LocalDate = minDate.plusYears(1),
        val selectedDate: LocalDate? = null,
    ) : OptionsPickRequest2() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(minDate)
            parcel.writeSerializable(maxDate)
            // selectedDate may be null, and writeSerializable and readSerializable carry null
            // through, which is why the reader casts to LocalDate?.
            parcel.writeSerializable(selectedDate)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PickDate> {
            override fun createFromParcel(parcel: Parcel): PickDate {
                return PickDate(
                    minDate = parcel.readSerializable() as LocalDate,
                    maxDate = parcel.readSerializable() as LocalDate,
                    selectedDate = parcel.readSerializable() as LocalDate?,
                )
            }

            override fun newArray(size: Int): Array<PickDate?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    data class PickList(
        val list: List<OptionsPickRequestItem> = emptyList(),
        val selectedId: Long? = null,
        val title: String? = null,
        val titleResId: Int = 0,
        val dealId: Long? = null,
        val tag: String? = null,
    ) : OptionsPickRequest2() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count comes first so the reader knows how many items to consume before the
            // remaining fields. For one item with selectedId 5 and no dealId, the stream is 1, the
            // item's fields, 1, 5L, title, titleResId, 0, tag.
            parcel.writeInt(list.size)
            list.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
            // A leading 1 marks a present value, 0 marks null
            selectedId?.let { id ->
                parcel.writeInt(1)
                parcel.writeLong(id)
            } ?: parcel.writeInt(0)
            parcel.writeString(title)
            parcel.writeInt(titleResId)
            dealId?.let { id ->
                parcel.writeInt(1)
                parcel.writeLong(id)
            } ?: parcel.writeInt(0)
            parcel.writeString(tag)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PickList> {
            override fun createFromParcel(parcel: Parcel): PickList {
                return PickList(
                    list = mutableListOf<OptionsPickRequestItem>().apply {
                        // Reads exactly the count written by writeToParcel, so the next read lands
                        // on the selectedId flag.
                        val size = parcel.readInt()
                        var i = 0
                        while (i < size) {
                            val item = OptionsPickRequestItem.CREATOR.createFromParcel(parcel)
                            add(item)
                            i++
                        }
                    },
                    selectedId = when (parcel.readInt()) {
                        // Only a flag of 0 gives null, and any other value consumes the long that
                        // follows.
                        0 -> null
                        else -> parcel.readLong()
                    },
                    title = parcel.readString(),
                    titleResId = parcel.readInt(),
                    dealId = when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readLong()
                    },
                    tag = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<PickList?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }
}
