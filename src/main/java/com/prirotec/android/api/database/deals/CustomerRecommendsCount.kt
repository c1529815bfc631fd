/*
 * Serializable tally of customer votes, recommending or not; any count may be null.
 */
package com.prirotec.android.api.database.deals

import java.io.Serializable

data class CustomerRecommendsCount(
    val customersVoted: Int?,
    val customersRecommend: Int?,
    val customersDontRecommend: Int?
) : Serializable
