/*
 * Models the rows of a rewards list as a sealed hierarchy, each row carrying a string key and a
 * content type. Most subclasses hand-write equals and hashCode over their displayed fields, and
 * their keys embed that hash, so rows with equal content produce equal keys. Main relies on
 * data-class equality and a fixed key, while the two singleton objects use fixed keys as well.
 */
package com.prirotec.android.ui.rewards

import androidx.annotation.StringRes
import com.prirotec.android.api.services.dto.DtoRewardsVipTier

/**
 * contentType falls back to key, so a subclass that overrides only key gets a content type unique
 * to that key, as MoreWays and UrlButton do.
 */
sealed class RewardsListItem {
    abstract val key: String
    open val contentType: String
        get() = key

    /**
     * Equality and hash cover only awayPoints and becoming, so two instances with the same values
     * are interchangeable and share a key.
     */
    class TitleBecoming(val awayPoints: Long, val becoming: RewardsBecoming): RewardsListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleBecoming) return false

            if (awayPoints != other.awayPoints) return false
            if (becoming != other.becoming) return false

            return true
        }

        override fun hashCode(): Int {
            var result = awayPoints.hashCode()
            result = 31 * result + becoming.hashCode()
            return result
        }

        override fun toString(): String = "TitleBecoming(awayPoints=$awayPoints, becoming=$becoming)"

        override val key: String get() = "keyRewardsTitle${this.hashCode()}"
        /**
         * Shares its content type with TitleItem, so both title variants fall into one
         * content-type group.
         */
        override val contentType: String get() = "keyRewardsTitle"
    }
    class TitleItem(@StringRes val titleId: Int, @StringRes val descId: Int): RewardsListItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleItem) return false

            if (titleId != other.titleId) return false
            if (descId != other.descId) return false

            return true
        }

        /**
         * For example, titleId 1 and descId 2 give 31 * 1 + 2 = 33, so the key becomes
         * keyRewardsTitle33.
         */
        override fun hashCode(): Int {
            var result = titleId
            result = 31 * result + descId
            return result
        }

        override fun toString(): String = "TitleItem(titleId=$titleId, descId=$descId)"

        override val key: String get() = "keyRewardsTitle${this.hashCode()}"
        override val contentType: String get() = "keyRewardsTitle"
    }
    /**
     * Every Main instance returns the same key, KEY_TOP, whatever its field values, and its
     * contentType equals that key.
     */
    data class Main(
        val name: String?,
        val points: Long,
        val currentTier: String,
        val spendCentsAway: Long?,
        val becoming: RewardsBecoming,
        val phoneUrl: String?,
        val tabletUrl: String?
    ): RewardsListItem() {
        override val key: String
            get() = KEY_TOP

    }
    class WayToEarn(val title: String, val desc: String, val icon: String, val points: String?, val id: Long): RewardsListItem() {
        /**
         * Compares id before the string fields, and the nullable points field takes part in
         * equality, with two nulls counting as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WayToEarn) return false

            if (id != other.id) return false
            if (title != other.title) return false
            if (desc != other.desc) return false
            if (icon != other.icon) return false
            if (points != other.points) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + desc.hashCode()
            result = 31 * result + icon.hashCode()
            // A null points value contributes 0 to the hash.
            result = 31 * result + (points?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "WayToEarn(id=$id, title=$title, desc=$desc, icon=$icon, points=$points)"

        override val key: String get() = "keyRewardsWay${this.hashCode()}"
        override val contentType: String get() = "keyRewardsWay"
    }
    /**
     * Takes the DTO only as a constructor parameter and keeps no reference to it, so equality and
     * hashing depend on the copied values alone.
     */
    class Tier(
        tier: DtoRewardsVipTier,
        val maxSpentCents: Long?,
        val userTier: Boolean,
        val tierColor: TierColor
    ): RewardsListItem() {
        val name = tier.name
        val pointsMultiplier = tier.pointsMultiplier
        /**
         * The lower spend bound comes from the DTO's entry threshold, while the upper bound is
         * supplied by the caller and may be null.
         */
        val minSpentCents = tier.entryThreshold.amountSpentCents

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Tier) return false

            if (name != other.name) return false
            if (pointsMultiplier != other.pointsMultiplier) return false
            if (minSpentCents != other.minSpentCents) return false
            if (maxSpentCents != other.maxSpentCents) return false
            if (userTier != other.userTier) return false
            if (tierColor != other.tierColor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + pointsMultiplier.hashCode()
            result = 31 * result + minSpentCents.hashCode()
            result = 31 * result + (maxSpentCents?.hashCode() ?: 0)
            // The boolean is folded in as 1 or 0, the same mapping that Boolean.hashCode uses.
            result = 31 * result + (if (userTier) 1 else 0)
            result = 31 * result + tierColor.hashCode()
            return result
        }

        override fun toString(): String =
            "Tier(name=$name, pointsMultiplier=$pointsMultiplier, minSpentCents=$minSpentCents, maxSpentCents=$maxSpentCents, userTier=$userTier, tierColor=$tierColor)"

        override val key: String get() = "keyRewardsTier${this.hashCode()}"
        override val contentType: String get() = "keyRewardsTier"
    }

    /**
     * The singleton rows have no content of their own, so each one uses a fixed key and inherits
     * that key as its content type.
     */
    object MoreWays: RewardsListItem() {
        override val key: String get() = KEY_MORE_WAYS
    }
    object UrlButton: RewardsListItem() {
        override val key: String get() = KEY_URL
    }

    companion object {
        private const val ID_TOP = "keyRewardsTop"
        /**
         * KEY_TOP is an alias of ID_TOP, so both names hold the same string.
         */
        private const val KEY_TOP = ID_TOP
        private const val KEY_MORE_WAYS = "keyRewardsMoreWay"
        private const val KEY_URL = "keyRewardsUrl"
    }
}
