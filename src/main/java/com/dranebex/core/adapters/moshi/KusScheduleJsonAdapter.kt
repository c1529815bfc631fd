/*
 * Turns a JSON document with a SCHEDULE data entry into a KusSchedule and fills its holidays from
 * the document's included list. The type is checked on the parsed envelope. Required properties
 * are then checked on that model, and the attributes are parsed into the schedule. The schedule
 * gets the id and the raw tree. Each included item of the HOLIDAY type is parsed through the
 * holiday adapter. Any other envelope type, or no data entry, gives null and an error log.
 */
package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.KusSchedule.KusHoliday
import com.dranebex.core.models.checkRequiredValuePresence
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusScheduleJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        scheduleAdapter: JsonAdapter<KusSchedule>,
        holidayAdapter: JsonAdapter<KusHoliday>,
        objectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
    ): KusSchedule? {
        // The value is read once as a tree so the same data can feed the envelope, the attributes
        // and rawJson.
        val rawJson = jsonReader.readJsonValue()
        val parseModel = objectBaseModelAdapter.fromJsonValue(rawJson)
        val model = parseModel?.data
        var schedule: KusSchedule?

        if (model != null && model.type == KusModelType.SCHEDULE) {
            checkRequiredValuePresence(model, KusSchedule.requiredProperties)
            schedule = scheduleAdapter.fromJsonValue(model.attributes)
            schedule?.id = model.id
            schedule?.rawJson = rawJson

            when {
                // Without an included list, holidays is not touched and keeps what the attributes
                // gave it.
                parseModel?.included != null -> {
                    val holidays = mutableListOf<KusHoliday>()

                    parseModel.included?.forEach {
                        // Included items of other types are skipped, and a holiday whose
                        // attributes parse to null is dropped.
                        if (it.type == KusModelType.HOLIDAY) {
                            val holiday = holidayAdapter.fromJsonValue(it.attributes)
                            if (holiday != null) {
                                holidays.add(holiday)
                            }
                        }
                        // Each included item sets the same growing list again, so after the loop
                        // the schedule holds every parsed holiday. An empty included list never
                        // reaches this line.
                        schedule?.holidays = holidays
                    }
                }
            }
        } else {
            KusRemoteLog.logError(
                KusScheduleJsonAdapter::class.toString(),
                "Expected Document type is: schedules. " +
                    "Returned Document type is: ${model?.type}\"",
            )
            KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: schedules. Returned Document type is: ${model?.type}")
            schedule = null
        }
        return schedule
    }
}
