/*
 * Models the rows of a rewards history list as a closed set of variants: a balance header, an
 * empty header, a history entry and a way-to-earn entry, so a when over HistoryListItem needs no
 * else branch.
 */
package com.prirotec.android.ui.rewards.history

import com.prirotec.android.api.services.dto.DtoCampaignOption
import com.prirotec.android.api.services.dto.DtoRewardsHistoryItem

sealed class HistoryListItem {

	/**
	 * Copies four campaign fields when built, and equality and hashing compare only those copies,
	 * not the campaign itself.
	 */
	class WayEarn(campaign: DtoCampaignOption) : HistoryListItem() {
		val title = campaign.title

		val desc = campaign.details

		val icon = campaign.icon

		val points = campaign.rewardText

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is WayEarn) return false

			if (title != other.title) return false
			if (desc != other.desc) return false
			if (icon != other.icon) return false
			if (points != other.points) return false

			return true
		}

		override fun hashCode(): Int {
			var result = title.hashCode()
			result = 31 * result + desc.hashCode()
			result = 31 * result + icon.hashCode()
			// A null points value hashes as 0.
			result = 31 * result + (points?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String {
			return "WayEarn(title=$title, desc=$desc, icon=$icon, points=$points)"
		}
	}

	data class Top(val balance: Long) : HistoryListItem()

	object EmptyTop : HistoryListItem()

	data class Item(val data: DtoRewardsHistoryItem) : HistoryListItem()

}
