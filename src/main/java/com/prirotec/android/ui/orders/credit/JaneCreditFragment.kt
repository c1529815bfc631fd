/*
 * Fragment that shows JaneCreditMain, supplying janeCreditFragment as the id of its compose view.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class JaneCreditFragment : ComposeBaseFragment() {
    override val composeViewId = R.id.janeCreditFragment

    @Composable
    override fun FragmentContent() {
        JaneCreditMain()
    }
}
