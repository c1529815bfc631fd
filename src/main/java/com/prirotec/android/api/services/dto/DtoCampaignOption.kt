/*
 * Holds one campaign option as an immutable data class read from and written to JSON by a
 * Moshi-generated adapter. Parameters given defaults may be missing from the JSON, while those
 * without defaults are required.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * Moshi code generation builds the adapter at compile time instead of using reflection.
 */
@JsonClass(generateAdapter = true)
public data class DtoCampaignOption(
  public val id: Long,
  public val createdAt: Instant,
  public val updatedAt: Instant,
  public val details: String,
  public val expiresAt: Instant? = null,
  public val type: String,
  public val username: String? = null,
  public val shareText: String? = null,
  public val entityId: String? = null,
  public val url: String? = null,
  public val question: String? = null,
  public val title: String,
  public val displayOrder: Int,
  public val defaultEmailBody: String? = null,
  public val rewardText: String,
  public val icon: String,
  public val ctaText: String = "",
  public val minActionsRequired: Int,
  public val actionName: String? = null,
  public val askYear: Boolean = false,
  public val maxCompletionsPerUser: Int? = null
)
