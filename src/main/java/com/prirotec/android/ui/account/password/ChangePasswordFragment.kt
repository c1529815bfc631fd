/*
 * Shows the change-password Compose screen inside a fragment, passing it a view model from Koin
 * and turning on the base class's screenRecordMask flag.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordFragment : ComposeBaseFragment() {
	/**
	 * Koin creates this lazily on first access and ties it to the fragment's lifecycle.
	 */
	private val viewModel by viewModel<ChangePasswordViewModel>()

	override val composeViewId: Int = R.id.changePasswordFragment
	override val screenRecordMask = true

	@Composable
	override fun FragmentContent() {
		ChangePasswordScreen(viewModel = viewModel)
	}
}
