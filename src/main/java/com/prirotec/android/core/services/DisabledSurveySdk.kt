/*
 * Singleton SurveySdk that adds nothing beyond the interface itself.
 */
package com.prirotec.android.core.services

object DisabledSurveySdk : SurveySdk
