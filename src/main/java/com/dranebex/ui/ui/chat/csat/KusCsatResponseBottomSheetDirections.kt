/*
 * Exposes a single argument-free navigation action that leads from the CSAT response sheet to the
 * CSAT confirmation screen.
 */
package com.dranebex.ui.ui.chat.csat

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.ui.R

 class KusCsatResponseBottomSheetDirections private constructor() {
    companion object {
         fun showCsatConfirmationFromCSatResponse(): NavDirections =
                ActionOnlyNavDirections(R.id.showCsatConfirmationFromCSatResponse)
    }
}
