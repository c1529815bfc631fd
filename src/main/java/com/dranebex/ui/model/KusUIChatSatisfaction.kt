package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatScale
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusUser

/**
 * The satisfaction (CSAT) form shown in the chat list, with the rating given so far.
 * hasFollowupQuestion is true when the form has questions to answer after the rating.
 */
data class KusUIChatSatisfaction(
    val id: String,
    val introduction: String?,
    val ratingPrompt: String?,
    val scale: KusCsatScale?,
    val rating: Int?,
    val lockedAt: Long?,
    val hasFollowupQuestion: Boolean,
    val user: KusUser?,
    val createdAt: Long?,
    val originalCsat: KusSatisfaction
)

/**
 * A null form leaves introduction, prompt and scale null and hasFollowupQuestion false. A null
 * response leaves rating and lockedAt null. For example, a timetoken of 15_000_000_000_000_000
 * becomes createdAt 1_500_000_000_000.
 */
fun KusSatisfaction.asUIModel(user: KusUser?): KusUIChatSatisfaction = KusUIChatSatisfaction(
    id = id,
    introduction = form?.introduction,
    ratingPrompt = form?.ratingPrompt,
    scale = form?.scale,
    rating = response?.rating,
    lockedAt = response?.lockedAt,
    hasFollowupQuestion = !form?.questions.isNullOrEmpty(),
    user = user,
    // Realtime timetokens count 100-nanosecond steps; 0 means the form came without one.
    createdAt = timetoken.takeIf { it > 0 }?.div(10_000),
    originalCsat = this
)
