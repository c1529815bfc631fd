/*
 * Hosts the notification settings screen in a Compose-based fragment, giving its view id and
 * rendering NotificationScreen.
 */
package com.prirotec.android.ui.account.notifications

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

class NotificationsFragment : ComposeBaseFragment() {
    override val composeViewId: Int = R.id.notificationsFragment

    @Composable
    override fun FragmentContent() {
        NotificationScreen()
    }
}
