/*
 * Models the two kinds of sponsored entries that can be placed into a list. Each one reports the
 * position it should occupy. Both kinds are Serializable and compare by value rather than by
 * identity.
 */
package com.prirotec.android.api.loaders

import com.prirotec.android.api.services.dto.DtoAd
import java.io.Serializable
import kotlin.math.max

sealed class SponsoredItem : Serializable {
    abstract val position: Int

    /**
     * Two deals are equal only when both id and position match, so the same deal at another
     * position counts as a different item.
     */
    class Deal(val id: Long, override val position: Int) : SponsoredItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Deal) return false

            if (id != other.id) return false
            if (position != other.position) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + position.hashCode()
            return result
        }

        override fun toString(): String {
            return "Deal(id=$id, position=$position)"
        }
    }

    /**
     * Equality and hashing delegate entirely to the wrapped DtoAd, since the position is derived
     * from it.
     */
    class Ad(@JvmField val ad: DtoAd) : SponsoredItem() {
        // Negative ad positions are clamped to the top of the list
        override val position: Int
            get() = max(ad.position, 0)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Ad) return false

            if (ad != other.ad) return false

            return true
        }

        override fun hashCode(): Int {
            return ad.hashCode()
        }

        override fun toString(): String {
            return "Ad(ad=$ad)"
        }
    }
}
