/*
 * Edits flat arrays that store key and value side by side in adjacent slots. The helpers insert a
 * pair, remove a pair, or remove one slot, and each returns a freshly sized copy while leaving the
 * receiver untouched. Index must be in range, or copyInto throws.
 */
package com.prirotec.android.ui

internal inline fun Array<Any?>.insertEntryAtIndex(
    index: Int,
    key: Any?,
    value: Any?,
): Array<Any?> {
    // Example: with size 4 and index 2, the result has 6 slots. Slots 0–1 are copied to 0–1, and
    // slots 2–3 shift to 4–5. The key then goes into slot 2 and the value into slot 3.
    return arrayOfNulls<Any?>(size + 2).also { new ->
        copyInto(
            destination = new,
            destinationOffset = 0,
            startIndex = 0,
            endIndex = index + 0
        )
        copyInto(
            destination = new,
            destinationOffset = index + 2,
            startIndex = index + 0,
            endIndex = size
        )
        new[index] = key
        new[index + 1] = value
    }
}

internal inline fun Array<Any?>.removeEntryAtIndex(
    index: Int,
): Array<Any?> {
    // Needs index+2 <= size; everything after the removed pair shifts left by two.
    return arrayOfNulls<Any?>(size - 2).also { new ->
        copyInto(
            destination = new,
            destinationOffset = 0,
            startIndex = 0,
            endIndex = index
        )
        copyInto(
            destination = new,
            destinationOffset = index,
            startIndex = index + 2,
            endIndex = size
        )
    }
}

internal inline fun Array<Any?>.removeNodeAtIndex(
    index: Int,
): Array<Any?> {
    // Removes one slot rather than a pair, so the remaining pairs may lose alignment.
    return arrayOfNulls<Any?>(size - 1).also { new ->
        copyInto(
            destination = new,
            destinationOffset = 0,
            startIndex = 0,
            endIndex = index
        )
        copyInto(
            destination = new,
            destinationOffset = index,
            startIndex = index + 1,
            endIndex = size
        )
    }
}
