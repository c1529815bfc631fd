/*
 * Survey display settings read by Moshi from the JSON keys named in the @Json annotations. The
 * setters are private, so other Kotlin code can only read them. toString uses reflection to list
 * every non-static declared field of this class and its superclasses.
 */
package com.talsano.surveys.entities

import com.squareup.moshi.Json

import java.lang.reflect.Modifier
import java.util.LinkedList

class SurveySettings {

    /**
     * This is a percentage. performChallenge compares it with a roll in [0, 100), so 30.0 passes
     * about 30% of rolls.
     */
    @Json(name = "display_percentage")
    var percentage: Double? = 0.0
        private set

    @Json(name = "display_not_engaged")
    var displayNotEngaged: Boolean? = false
        private set

    @Json(name = "recurring")
    var recurring: Boolean = false
        get() = field
        private set

    @Json(name = "recurring_period")
    var recurringPeriod: Int = 0
        private set

    /**
     * Walks up the superclass chain and makes each field accessible before reading it. The result
     * looks like "SurveySettings=[percentage=30.0, ...]", with fields in the order reflection
     * returns them.
     */
    override fun toString(): String {
        val fields = LinkedList<String>()
        var clazz: Class<*>? = this.javaClass
        while (clazz != null) {
            clazz.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
                .forEach {
                    it.isAccessible = true
                    fields.add("${it.name}=${it.get(this)?.toString()?.trim()}")
                }
            clazz = clazz.superclass
        }
        return "${SurveySettings::class.java.simpleName}=[${fields.joinToString(", ")}]"
    }
}
