/*
 * Holds one trending category tile and adapts it to the navigation model, where navCode and
 * asNavItem both expose actionKey as the item's code.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.NavItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoExploreTrendingItem(
  val imageUrl: String,
  val callToActionText: String,
  val action: String,
  val actionKey: String,
  val title: String,
  val subtitle: String?,
  val ordinal: Int
) : NavItem {

  /**
   * Built fresh on each read; the literal segment is removed from imageUrl, so
   * ".../q_auto:low,f_auto,w_120,dpr_2/a.jpg" becomes ".../a.jpg", and URLs without it pass
   * through unchanged.
   */
  val asNavItem: DtoExploreNavItem
    get() = DtoExploreNavItem(
      title = title,
      url = imageUrl.replace("q_auto:low,f_auto,w_120,dpr_2/", ""),
      code = actionKey,
      actionSpecification = DtoNavAction(
        callToActionText = callToActionText,
        action = action,
        key = actionKey
      )
    )

  override val navCode: String
    get() = actionKey

  // Hash and text list the ordinal first, ahead of the constructor order
  override fun hashCode(): Int {
    // Covers all seven properties, so objects equal under the data-class equals still share a
    // hash; a null subtitle contributes 0.
    var result = ordinal
    result = result * 31 + imageUrl.hashCode()
    result = result * 31 + callToActionText.hashCode()
    result = result * 31 + action.hashCode()
    result = result * 31 + actionKey.hashCode()
    result = result * 31 + title.hashCode()
    result = result * 31 + (subtitle?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "DtoExploreTrendingItem(ordinal=$ordinal, imageUrl=$imageUrl, callToActionText=$callToActionText, " +
      "action=$action, actionKey=$actionKey, title=$title, subtitle=$subtitle)"
}
