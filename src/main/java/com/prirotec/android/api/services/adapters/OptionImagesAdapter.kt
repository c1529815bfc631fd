/*
 * Decodes an object keyed by numeric ids into DtoOptionImages, mapping each Long id to the images
 * its list holds; a value that is not an object gives an empty map.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.services.dto.DtoOptionImage
import com.prirotec.android.api.services.dto.DtoOptionImages
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class OptionImagesAdapter {
  @FromJson
  fun fromJson(
    reader: JsonReader,
    optionImage: JsonAdapter<DtoOptionImage>,
  ): DtoOptionImages {
    // Each key must parse as a Long and each list entry must decode to non-null, or toLong or !!
    // throws; e.g. {"12": [a, b]} becomes 12L mapped to two images.
    return DtoOptionImages(HashMap<Long, List<DtoOptionImage>>().apply {
      (reader.readJsonValue() as? Map<String, List<*>>)?.forEach { (key, value) ->
        put(key.toLong(), value.map { optionImage.fromJsonValue(it)!! })
      }
    })
  }

  @ToJson
  fun toJson(data: DtoOptionImages): String? = null
}
