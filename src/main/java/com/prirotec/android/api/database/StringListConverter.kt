/*
 * Turns a JSON array string into an ArrayList of strings for Room, and yields null for null input
 * or for text that fails to parse.
 */
package com.prirotec.android.api.database

import androidx.room.TypeConverter

import org.json.JSONArray

object StringListConverter {
    @TypeConverter
    fun fromStringToList(stringList: String?): ArrayList<String>? {
        return if (stringList == null) null else runCatching {
            ArrayList<String>().apply {
                JSONArray(stringList).apply {
                    repeat(length()) { i ->
                        optString(i, null)?.let {
                            add(it)
                        }
                    }
                }
            }
        }.getOrNull()
    }
}
