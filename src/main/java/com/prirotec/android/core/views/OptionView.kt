/*
 * A contract for views that edit a deal trait and report its chosen value.
 */
package com.prirotec.android.core.views

import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.services.dto.DtoSelectedOption

interface OptionView {
    val trait: DealTrait?
    val selectedOption: DtoSelectedOption?
}
