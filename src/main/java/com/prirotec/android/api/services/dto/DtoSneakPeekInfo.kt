package com.prirotec.android.api.services.dto

import com.prirotec.android.api.ext.currentInstant
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

/**
 * Contains sneak peek info. Launch and reveal dates are based on updatedAt.
 *
 * @property updatedAt Instant
 * @property secondsUntilLaunch Long?
 * @property secondsUntilReveal Long?
 */
@JsonClass(generateAdapter = true)
data class DtoSneakPeekInfo(
    val updatedAt: Instant = currentInstant,
    val secondsUntilLaunch: Long?,
    val secondsUntilReveal: Long?,
): Serializable {
    /**
     * Only defined when secondsUntilLaunch is present; for example, updatedAt 1000 s plus 60 gives
     * 1060 s.
     */
    val launchDate: Instant?
        get() = secondsUntilLaunch?.let { updatedAt.plusSeconds(it) }

    /**
     * Derived from updatedAt, so a defaulted updatedAt moves the reveal date with it.
     */
    val revealDate: Instant?
        get() = secondsUntilReveal?.let { updatedAt.plusSeconds(it) }
}
