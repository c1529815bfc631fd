/*
 * Draws a Compose top app bar as a Surface that holds one Row, whose height comes from
 * actionBarSizeDp. JaneAppBar fills that Row in three parts from start to end: a navigation slot
 * or a fixed inset, a weighted title, and trailing actions. Each part gets its own content alpha.
 * AppBarTitle and AppBarUpButton are ready-made contents for the title and navigation slots.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.getThemeResourceId

/**
 * 16dp minus the 4dp start padding of AppBarDefaults.ContentPadding gives 12dp, so a title with no
 * navigation icon starts 16dp from the bar's edge.
 */
private val TitleInsetWithoutIcon = Modifier.width(16.dp - 4.dp)

@Composable
fun AppBarTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // One line with ellipsis keeps long titles from growing the fixed-height bar, and heading
    // semantics marks the text as a heading for accessibility services.
    Text(
        text = title,
        modifier = modifier.semantics { heading() },
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = JaneTypo.headline6_MillerSemiBold,
    )
}


@Composable
fun AppBarUpButton(
    click: () -> Unit,
) {
    IconButton(onClick = click) {
        // With a null content description the icon has no label of its own for accessibility
        // services.
        Icon(
            Icons.Rounded.ArrowBack,
            null,
        )
    }
}


@Composable
fun JaneAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = JaneColors.mainBar,
    contentColor: Color = contentColorFor(backgroundColor),
    elevation: Dp = AppBarDefaults.TopAppBarElevation
) {
    // The arguments are positional, so their order must follow BaseAppBar's parameters:
    // background, content color, elevation, padding, shape, then modifier.
    BaseAppBar(
        backgroundColor,
        contentColor,
        elevation,
        AppBarDefaults.ContentPadding,
        RectangleShape,
        modifier
    ) {
        // Navigation Icon
        if (navigationIcon == null) {
            Spacer(modifier = TitleInsetWithoutIcon)
        } else {
            // The slot is as wide as the bar is tall, so the icon sits in a square area, for
            // example 56dp by 56dp in previews.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(actionBarSizeDp()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = CenterVertically
            ) {
                // The navigation icon and title are drawn at high alpha, while actions below are
                // drawn at medium alpha.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                    navigationIcon()
                }
            }
        }

        // Title
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f, fill = true),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = CenterVertically
        ) {
            // The h5 style only reaches Text calls that keep the default style, so AppBarTitle's
            // explicit style takes precedence over it.
            ProvideTextStyle(MaterialTheme.typography.h5) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                    title()
                }
            }
        }

        // Actions
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            // The title row's weight(1f) takes all width the other parts leave free, which pushes
            // this row to the bar's end at its content width.
            Row(
                modifier = Modifier
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = CenterVertically,
            ) {
                actions()
            }
        }
    }
}


@Composable
internal fun BaseAppBar(
    backgroundColor: Color,
    contentColor: Color,
    elevation: Dp,
    contentPadding: PaddingValues,
    shape: Shape,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The Surface gives the bar its background, shape and elevation, and passes contentColor down
    // to icons and text.
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        elevation = elevation
    ) {
        // The bar's height is fixed here, and the padding is applied inside it, so the children
        // share the padded width.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(contentPadding)
                .height(actionBarSizeDp()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = CenterVertically,
            content = content
        )
    }
}

/**
 * This fixed bar height is used where no theme value can be read.
 */
val SmallAppBarHeight = 56.dp

// Previews have no theme attributes, so a fixed height is used there.
@Composable
fun actionBarSizeDp(): Dp {
    // In inspection mode the height is 56dp. Otherwise it reads the dimension that the theme's
    // actionBarSize attribute points to, as found by getThemeResourceId.
    return if(LocalInspectionMode.current) SmallAppBarHeight else dimensionResource(LocalContext.current.getThemeResourceId(com.prirotec.android.R.attr.actionBarSize));
}
