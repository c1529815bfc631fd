package com.dranebex.core.models.chat

import android.os.Parcelable

/**
 * A question of a CSAT form; displayType (text, radio, checkbox) picks the subclass.
 */
sealed class KusCsatQuestionTemplate(type: String) : Parcelable {
    abstract val id: String
    /**
     * Fixed by the subclass's constructor argument, e.g. "radio" for KusCsatRadioTemplate.
     */
    val displayType: String = type
}
