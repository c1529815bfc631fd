/*
 * Builds dialogs from up to four optional slots (icon, title, description, buttons) stacked in a
 * centered column. JaneDialog opens a Compose Dialog window and passes everything except dismissal
 * and window properties to JaneDialogContent. JaneDialogContent draws a Surface and lays the slots
 * out through JaneDialogLayout. The SimpleJaneDialog overloads turn plain strings, or a Throwable
 * passed through context.extract, into those slots by wrapping each non-null value in the matching
 * Jane* composable.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * JaneDialogContent applies this with width(), so the inner column is set to exactly this width.
 */
val MinDialogWidth: Dp = 300.dp

@Composable
fun JaneDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    icon: (@Composable ColumnScope.() -> Unit)? = null,
    title: (@Composable ColumnScope.() -> Unit)? = null,
    desc: (@Composable ColumnScope.() -> Unit)? = null,
    buttons: (@Composable ColumnScope.() -> Unit)? = null,
    verticalSpacing: Dp = Dimens.spacing3,
    shape: Shape = MaterialTheme.shapes.large,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    properties: DialogProperties = DialogProperties(),
) {
    // The remaining arguments are passed by position, so their order here must stay in step with
    // JaneDialogContent's parameter list. That list runs modifier, icon, title, desc, buttons,
    // spacing, shape, background, content color. JaneDialog always supplies backgroundColor, so
    // JaneDialogContent's own JaneColors default applies only when it is called directly.
    Dialog(onDismissRequest, properties) {
        JaneDialogContent(
            modifier,
            icon,
            title,
            desc,
            buttons,
            verticalSpacing,
            shape,
            backgroundColor,
            contentColor
        )
    }
}

@Composable
fun JaneDialogContent(
    modifier: Modifier = Modifier,
    icon: (@Composable ColumnScope.() -> Unit)? = null,
    title: (@Composable ColumnScope.() -> Unit)? = null,
    desc: (@Composable ColumnScope.() -> Unit)? = null,
    buttons: (@Composable ColumnScope.() -> Unit)? = null,
    verticalSpacing: Dp = Dimens.spacing3,
    shape: Shape = MaterialTheme.shapes.large,
    backgroundColor: Color = JaneColors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
) {
    // The caller's modifier goes on the Surface, while the column inside always gets its own fixed
    // width and 16 dp padding.
    Surface(modifier, shape, backgroundColor, contentColor) {
        JaneDialogLayout(
            modifier = Modifier
                .width(MinDialogWidth)
                .padding(16.dp),
            verticalSpacing = verticalSpacing,
            icon = icon,
            title = title,
            desc = desc,
            buttons = buttons,
        )
    }
}

@Composable
fun JaneDialogDesc(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        lineHeight = Dimens.textLineHeight,
        style = MaterialTheme.typography.body2
    )
}

@Composable
fun JaneDialogIcon(
    painter: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tint: Color = Color.Unspecified
) {
    // The 50 dp size comes after the caller's modifier, so a size already set there constrains
    // first and takes precedence.
    Icon(
        painter,
        contentDescription,
        modifier
            .width(50.dp)
            .height(50.dp),
        tint
    )
}

@Composable
fun JaneDialogLayout(
    modifier: Modifier = Modifier,
    verticalSpacing: Dp = Dimens.spacing3,
    icon: (@Composable ColumnScope.() -> Unit)? = null,
    title: (@Composable ColumnScope.() -> Unit)? = null,
    desc: (@Composable ColumnScope.() -> Unit)? = null,
    buttons: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // spacedBy puts verticalSpacing only between children that are actually emitted. A null slot
    // adds no child and no gap. Each slot runs with this column as receiver, so a slot that emits
    // several composables gets spacing between each of them too.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Slots are always placed in this fixed order: icon, title, description, then buttons.
        icon?.invoke(this)
        title?.invoke(this)
        desc?.invoke(this)
        buttons?.invoke(this)
    }
}

@Composable
fun JaneDialogTitle(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.Medium)
) {
    Text(
        text = text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = style
    )
}

@Composable
fun SimpleJaneDialog(
    onDismissRequest: () -> Unit,
    throwable: Throwable,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on throwable, so extraction reruns only when a different throwable is passed; a change
    // of context alone does not trigger it.
    val e = remember(throwable) {
        context.extract(throwable)
    }
    // This overload never shows an icon and always adds one button labelled with R.string.ok.
    SimpleJaneDialog(onDismissRequest, modifier, title = e.title, desc = e.message, button = stringResource(R.string.ok))
}

@Composable
fun SimpleJaneDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    iconPainter: Painter? = null,
    iconTint: Color = Color.Unspecified,
    title: String? = null,
    desc: String? = null,
    button: String? = null,
) {
    // Each non-null argument becomes a slot lambda, and each null leaves its slot null. For
    // example, passing only title and button gives a column with just the title and the button,
    // spaced once.
    JaneDialog(
        onDismissRequest = onDismissRequest,
        modifier,
        icon = if (iconPainter != null) {
            {
                JaneDialogIcon(iconPainter, tint = iconTint)
            }
        } else null,
        title = if (title != null) {
            {
                JaneDialogTitle(title)
            }
        } else null,
        desc = if (desc != null) {
            {
                JaneDialogDesc(desc)
            }
        } else null,
        buttons = if (button != null) {
            {
                // The single button's click calls onDismissRequest, so pressing it triggers the
                // same callback as any other dismiss request.
                JaneButton(button, Modifier.fillMaxWidth(), onClick = { onDismissRequest() })
            }
        } else null
    )
}
