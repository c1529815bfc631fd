/*
 * Holds fixed composable lambdas for the ended deal-details section, each created once with the
 * object and then reused. Passing the same instance on every recomposition avoids building a new
 * lambda each time. The entries cover reminder off, reminder on, and reminder on with hasOptions
 * false, each drawn bare and again inside a Surface.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsDealDetailsEndedKt {
    /**
     * The RowScope receiver lets it fill a row-shaped content slot; its text comes from the
     * reminder_options string resource.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.reminder_options))
    }

    val `lambda-2`: @Composable () -> Unit = {
        DealDetailsEnded(isRemindOn = false)
    }

    val `lambda-3`: @Composable () -> Unit = {
        Surface { DealDetailsEnded(isRemindOn = false) }
    }

    val `lambda-4`: @Composable () -> Unit = {
        DealDetailsEnded(isRemindOn = true)
    }

    val `lambda-5`: @Composable () -> Unit = {
        Surface { DealDetailsEnded(isRemindOn = true) }
    }

    /**
     * hasOptions = false with isRemindOn = true covers the state where the reminder is on but no
     * action button is drawn.
     */
    val `lambda-6`: @Composable () -> Unit = {
        DealDetailsEnded(isRemindOn = true, hasOptions = false)
    }

    val `lambda-7`: @Composable () -> Unit = {
        Surface {
            DealDetailsEnded(
                isRemindOn = true,
                hasOptions = false,
            )
        }
    }
}
