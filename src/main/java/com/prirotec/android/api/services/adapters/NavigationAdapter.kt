/*
 * Accepts navigation either as a bare JSON array of items or as an object whose categories field
 * holds that array, and decodes both with the same list adapter.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.services.dto.DtoNavigationItem
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class NavigationAdapter {
  @FromJson
  fun fromJson(
    reader: JsonReader,
    itemAdapter: JsonAdapter<List<DtoNavigationItem>>,
  ): List<DtoNavigationItem>? = try {
    // Reading the raw value first lets its shape pick the path; a scalar yields null.
    when (val jsonObject = reader.readJsonValue()) {
      is List<*> -> itemAdapter.fromJsonValue(jsonObject)
      is Map<*, *> -> itemAdapter.fromJsonValue((jsonObject as Map<String, Any>)["categories"])
      else -> null
    }
  } catch (e: Exception) {
    // Any failure, a malformed item included, yields null instead of propagating.
    null
  }

  @ToJson
  fun toJson(data: List<DtoNavigationItem>): String? = null
}
