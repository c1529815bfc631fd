/*
 * Fragment whose Compose content consists solely of the about screen.
 */
package com.prirotec.android.ui.account.about

import androidx.compose.runtime.Composable
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class CommerceAboutFragment : ComposeBaseFragment() {

	@Composable
	override fun FragmentContent() {
		AboutScreen()
	}
}
