/*
 * Renders a settings screen for choosing light, dark or system-driven night mode with Compose.
 * AppThemeMain collects the injected ThemeDataStore's darkMode as lifecycle-aware state and hands
 * the resulting AppCompatDelegate night-mode code to the stateless AppThemeScreen. Each radio
 * option reports a ThemeData.DarkTheme choice back up, and AppThemeMain writes it to the store in
 * a coroutine. The checked option follows only what darkMode emits, not the tap itself. Before the
 * first emission, the process-wide default night mode stands in as the selected code.
 */
package com.prirotec.android.ui.apptheme

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.account.profile.ProfileDivider
import com.prirotec.android.core.datastore.ThemeData
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.RadioButtonWithText
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Shows an info icon with a note about the system option; systemSet is the label text slotted into
 * the system_default_desc format string.
 */
@Composable
fun AppThemeDescription(
    systemSet: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_info_circle),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp, top = 2.dp)
                .size(18.dp),
            tint = JaneColors.colorControlSecondary
        )
        // The explicit fontSize overrides the size in style, giving body2_Medium's size plus 4 sp;
        // for example, a 14 sp body2_Medium yields 18 sp here.
        Text(
            text = stringResource(R.string.system_default_desc, systemSet),
            modifier = Modifier.padding(start = Dimens.spacing5),
            color = JaneColors.textTertiary,
            fontSize = (JaneTypo.body2_Medium.fontSize.value + 4).sp,
            style = JaneTypo.body2_Medium
        )
    }
}

@Composable
fun AppThemeMain(
    modifier: Modifier = Modifier,
    navigationHandler: NavigationHandler = koinInject(),
    appThemeDataStore: ThemeDataStore = koinInject()
) {
    // The content lambda's parameter is the padding from the app bar, applied to the screen so
    // content starts below it.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.settings_app_theme),
        backClick = navigationHandler.backClick,
        content = {
            val darkModeCode = appThemeDataStore.darkMode.collectAsStateWithLifecycle(
                initialValue = AppCompatDelegate.getDefaultNightMode()
            )
            val coroutineScope = rememberCoroutineScope()
            AppThemeScreen(
                selected = darkModeCode.value,
                modifier = Modifier.padding(it),
                onUpdateTheme = { theme ->
                    coroutineScope.launch {
                        // The write is launched in a scope tied to this composition, so a pending
                        // update is cancelled if the screen leaves composition before it finishes.
                        appThemeDataStore.updateValueAsync { setTheme(theme) }
                    }
                }
            )
        }
    )
}

@Composable
fun AppThemeScreen(
    selected: Int,
    modifier: Modifier = Modifier,
    onUpdateTheme: (ThemeData.DarkTheme) -> Unit = {}
) {
    // The outer Box scrolls and centers a Column capped at the tablet max width, so wide screens
    // get a centered column rather than a stretched one.
    Box(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .padding(top = Dimens.spacing2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Picks the label for the third option by API level: Q and newer use the
            // system-default text, and older releases use the battery-saver text; the same string
            // feeds the description below.
            val systemSet = stringResource(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    R.string.system_default
                else R.string.set_by_battery_saver
            )
            // MODE_NIGHT_UNSPECIFIED also checks Light, so a code that was never set shows Light
            // as selected.
            RadioButtonWithText(
                text = stringResource(R.string.light),
                selected = selected == AppCompatDelegate.MODE_NIGHT_NO ||
                    selected == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED,
                onClick = { onUpdateTheme(ThemeData.DarkTheme.NO) }
            )

            RadioButtonWithText(
                text = stringResource(R.string.dark),
                selected = selected == AppCompatDelegate.MODE_NIGHT_YES,
                onClick = { onUpdateTheme(ThemeData.DarkTheme.YES) }
            )

            // Both FOLLOW_SYSTEM and AUTO_BATTERY check this option, and a tap always sends
            // DarkTheme.AUTO; any other code, such as MODE_NIGHT_AUTO_TIME, leaves all three
            // options unchecked.
            RadioButtonWithText(
                text = systemSet,
                selected = selected == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ||
                    selected == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
                onClick = { onUpdateTheme(ThemeData.DarkTheme.AUTO) }
            )
            ProfileDivider()
            AppThemeDescription(systemSet = systemSet)
        }
    }
}
