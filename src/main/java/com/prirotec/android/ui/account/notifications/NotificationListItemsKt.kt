/*
 * Compose rows for a notification-settings list: a section header, one row per setting, and an
 * informational note. Each composable centers a column no wider than Dimens.tabletMaxWidth inside
 * a full-width Box. NotificationItem shows either an on/off switch or a frequency dropdown,
 * depending on setting.isToggle(). It never changes the setting itself. It passes the user's
 * choice to onChange ("Default" or "Never" for switches, a frequency string for dropdowns). While
 * item.pending is set, it shows that value with a spinner until the caller supplies an updated
 * item.
 */
package com.prirotec.android.ui.account.notifications

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.common.SimpleJaneNote
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * Sample setting with a single possible method and no frequency list.
 */
private val previewSetting = DtoNotificationSetting(
    communicationType = "preview",
    title = "Switch Title",
    description = "Switch description",
    possibleMethods = listOf("MobilePushNotification"),
)

/**
 * Sample dropdown setting whose stored frequency "Weekly" is present in its three possible
 * frequencies.
 */
private val previewSpinnerSetting = DtoNotificationSetting(
    communicationType = "preview2",
    frequency = "Weekly",
    title = "Spinner Title",
    description = "Spinner description",
    possibleMethods = listOf("Email"),
    possibleFrequencies = listOf(
        "Daily",
        "Weekly",
        "Never",
    ),
)

/**
 * Draws a section label in upper case, with an optional divider above it when
 * header.drawTopDivider is set.
 */
@Composable
fun NotificationHeader(header: NotificationListItem.Header, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .align(Alignment.TopCenter),
        ) {
            if (header.drawTopDivider) {
                Divider(
                    modifier = Modifier.padding(top = Dimens.basePadding),
                    color = JaneColors.gray4,
                )
            }
            // The resource is resolved first and then upper-cased. Marking the text as a heading
            // lets screen-reader users jump between sections.
            Text(
                text = stringResource(header.stringId).uppercase(),
                modifier = Modifier
                    .padding(
                        start = Dimens.spacing4,
                        top = Dimens.spacing8,
                        end = Dimens.spacing4,
                        bottom = Dimens.spacing4,
                    )
                    .semantics(mergeDescendants = false) { heading() },
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2,
                letterSpacing = 0.11.sp,
            )
        }
    }
}

/**
 * Renders one setting row and reports taps through onChange. A null onChange leaves the row
 * interactive in appearance but without effect. The displayed state comes from item.pending when
 * present, otherwise from setting.methods, possibleMethods and frequency.
 */
@Composable
fun NotificationItem(
    item: NotificationListItem.Item,
    modifier: Modifier = Modifier,
    onChange: ((NotificationListItem.Item, String) -> Unit)? = null,
) {
    val setting = item.setting
    // Open state of the frequency dropdown, local to this row. It is toggled by tapping the row
    // and cleared on dismiss or selection.
    var expanded by remember { mutableStateOf(false) }
    // A pending change wins over the stored methods
    val checked = when (item.pending) {
        "Default" -> true
        "Never" -> false
        else -> setting.methods?.containsAll(setting.possibleMethods ?: emptyList()) == true
    } && item.isEnabled
    // The checked value above is forced to false when item.isEnabled is false, even with a pending
    // "Default". Without a pending value, methods [Email] against possibleMethods [Email, Push]
    // gives false, and null methods also gives false. For toggles, the whole column becomes the
    // tap target, and the new boolean is translated to "Default" (on) or "Never" (off) before
    // reaching onChange.
    val itemModifier =
        if (setting.isToggle()) {
            Modifier.toggleable(
                value = checked,
                onValueChange = {
                    onChange?.invoke(
                        item,
                        if (it) {
                            "Default"
                        } else {
                            "Never"
                        },
                    )
                },
            )
        } else {
            // stringResource is composable, so the click label is resolved here rather than inside
            // the click lambda.
            val dropdownExpandDesc = stringResource(R.string.notifications_change_frequency)
            Modifier.clickable(
                onClickLabel = dropdownExpandDesc,
                onClick = { expanded = !expanded },
            )
        }
    // The caller's modifier sizes the outer Box, while the row's own interaction modifier is
    // applied to the centered column.
    Box(modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .align(Alignment.TopCenter)
                .then(itemModifier)
                .padding(
                    start = Dimens.basePadding,
                    end = Dimens.basePadding,
                    top = if (setting.isToggle()) {
                        // Switch rows use a smaller top padding than dropdown rows, whose
                        // pill-shaped selector is taller.
                        Dimens.spacing3
                    } else {
                        Dimens.basePadding
                    },
                    bottom = Dimens.basePadding,
                )
                .testTag("manageNotificationsPrefix${setting.communicationType}"),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = setting.title ?: "",
                    modifier = Modifier.padding(end = Dimens.spacing2),
                    style = JaneTypo.headline6_Medium,
                )
                // A spinner appears next to the title while a change is pending. An empty pending
                // string counts as no change.
                if (!item.pending.isNullOrEmpty()) {
                    CircularProgressIndicator(
                        modifier =
                            Modifier
                                .size(20.dp)
                                .testTag("manageNotificationsLoading"),
                        strokeWidth = 2.dp,
                    )
                }
                // The weighted spacer pushes the switch or selector to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                if (setting.isToggle()) {
                    // The switch is passed null as its second argument. Taps are handled by the
                    // toggleable modifier on the column, so the switch only mirrors the checked
                    // value.
                    JaneSwitch(checked, null)
                } else {
                    // Pill-shaped bordered box showing the current frequency with a down arrow,
                    // and anchoring the dropdown menu.
                    Row(
                        modifier = Modifier
                            .border(
                                border = BorderStroke(1.dp, JaneColors.btnStroke),
                                shape = CircleShape,
                            )
                            .padding(
                                start = Dimens.basePadding,
                                top = Dimens.spacing2,
                                end = Dimens.spacing2,
                                bottom = Dimens.spacing2,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // While a change is pending show it, otherwise derive the frequency from the setting
                        val selFrequency =
                            (
                                if (item.pending.isNullOrEmpty()) {
                                    // Worked examples with possibleFrequencies [Daily, Weekly,
                                    // Never]. If all methods are present and frequency is
                                    // "Monthly", indexOf returns -1, which becomes 0, so "Daily"
                                    // is shown. If not all methods are present, "Never" at index 2
                                    // is shown. With [Daily, Weekly], the missing "Never" falls
                                    // back to lastIndex 1, so "Weekly" is shown.
                                    setting.possibleFrequencies?.let { possibleFrequencies ->
                                        if (setting.methods?.containsAll(
                                                setting.possibleMethods ?: emptyList(),
                                            ) == true
                                        ) {
                                            // if SSoT frequency isn't in the list, show the first frequency
                                            possibleFrequencies
                                                .indexOf(setting.frequency)
                                                .takeIf { it != -1 || possibleFrequencies.isEmpty() }
                                                ?: 0
                                        } else {
                                            // not all methods selected: show "Never", or the last frequency if it isn't in the list
                                            possibleFrequencies
                                                .indexOf("Never")
                                                .takeIf { it != -1 || possibleFrequencies.isEmpty() }
                                                ?: possibleFrequencies.lastIndex
                                        }.let {
                                            // On an empty list the -1 index is kept, so getOrNull
                                            // returns null and the label becomes the empty string.
                                            // A null possibleFrequencies also ends up as an empty
                                            // string.
                                            possibleFrequencies.getOrNull(it)
                                        }
                                    }
                                } else {
                                    // A pending value is shown exactly as sent to onChange, even
                                    // when it is not one of possibleFrequencies.
                                    item.pending
                                }
                                ) ?: ""

                        // Full spoken description for the selected frequency, used as the content
                        // description of the visible short value.
                        val frequencyString =
                            stringResource(R.string.notifications_frequency, selFrequency)

                        Text(
                            text = selFrequency,
                            modifier =
                                Modifier.semantics(mergeDescendants = false) {
                                    contentDescription = frequencyString
                                },
                            style = JaneTypo.body1,
                        )
                        Icon(
                            imageVector = Icons.Rounded.KeyboardArrowDown,
                            contentDescription = null,
                        )
                        // Visibility depends only on expanded, which the column click toggles.
                        // Tapping outside the menu closes it through onDismissRequest.
                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = { expanded = false },
                            modifier = Modifier.testTag("manageNotificationsItemDropdown"),
                        ) {
                            // Each entry closes the menu before reporting the choice. Choosing the
                            // already displayed frequency is still reported to onChange.
                            item.setting.possibleFrequencies?.forEach { frequency ->
                                DropdownMenuItem(
                                    onClick = {
                                        expanded = false
                                        onChange?.invoke(item, frequency)
                                    },
                                ) {
                                    // The entry matching the displayed value is announced as
                                    // selected. While a change is pending, that value is the
                                    // pending one.
                                    val desc =
                                        if (frequency == selFrequency) {
                                            stringResource(R.string.selected)
                                        } else {
                                            ""
                                        }
                                    Text(
                                        text = frequency,
                                        modifier =
                                            Modifier.semantics(mergeDescendants = false) {
                                                this.stateDescription = desc
                                            },
                                        style = MaterialTheme.typography.body2,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Description under the title. It sits closer to the title for switch rows than for
            // dropdown rows.
            Text(
                text = setting.description ?: "",
                modifier = Modifier.padding(top = if (setting.isToggle()) 4.dp else Dimens.spacing2),
                color = JaneColors.textTertiary,
                style = JaneTypo.body2_Medium,
                lineHeight = Dimens.textLineHeight,
            )
        }
    }
}

/**
 * Shows a note with optional dividers above and below. Only the note whose text is
 * R.string.notifications_disabled_note responds to taps, by calling onNoteClick.
 */
@Composable
fun NotificationNote(
    note: NotificationListItem.Note,
    modifier: Modifier = Modifier,
    onNoteClick: (() -> Unit)? = null,
) {
    Box(modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .align(Alignment.TopCenter),
        ) {
            if (note.drawTopDivider) {
                Divider(
                    modifier = Modifier.padding(top = Dimens.basePadding),
                    color = JaneColors.gray4,
                )
            }
            val noteText = stringResource(note.stringId)
            // Clickability is chosen by comparing the resource id, so any other note stays a
            // plain, non-clickable text block.
            val clickableModifier = if (note.stringId == R.string.notifications_disabled_note) {
                Modifier.clickable {
                    onNoteClick?.invoke()
                }
            } else {
                Modifier
            }
            SimpleJaneNote(
                noteText,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .then(clickableModifier)
                    .padding(horizontal = Dimens.basePadding, vertical = Dimens.spacing8),
            )
            // Bottom divider without extra padding, separating the note from the following row.
            if (note.drawBottomDivider) {
                Divider(color = JaneColors.gray4)
            }
        }
    }
}
