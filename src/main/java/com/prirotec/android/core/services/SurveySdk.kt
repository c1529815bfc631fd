/*
 * Survey contract that only inherits BaseAnalyticsClient and declares nothing more.
 */
package com.prirotec.android.core.services

import com.prirotec.android.core.data.analytics.BaseAnalyticsClient

interface SurveySdk : BaseAnalyticsClient
