/*
 * Holds shared pieces for the option pick list: a close icon, a navigation-bar padding block that
 * can be used as a lazy-list item, and generated sample data with previews built on it.
 */
package com.prirotec.android.ui.options

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.NavigationBarPadding
import com.prirotec.android.core.ui.theme.JaneColors

internal val closeIcon: @Composable () -> Unit = {
  Icon(
    painter = painterResource(R.drawable.ic_close),
    contentDescription = stringResource(R.string.close),
    modifier = Modifier.size(20.dp),
    tint = JaneColors.colorControlSecondary
  )
}

/**
 * Declared as a LazyItemScope extension so it can be passed directly as lazy-list item content.
 */
internal val navigationBarPadding: @Composable LazyItemScope.() -> Unit = {
  NavigationBarPadding(Modifier, 0.dp)
}

internal fun generatePickItems(): List<OptionsPickRequestItem> {
  // Builds ten items whose quantity cycles by index % 3: index 1 gives 5, 2 gives 0, 3 gives 20,
  // and 4 gives 5 again. availableOther is false only for index 6 in this range.
  return (1..10).map { index ->
    OptionsPickRequestItem(
      id = index.toLong(),
      name = "Option $index",
      quantity = when (index % 3) {
        1 -> 5
        2 -> 0
        else -> 20
      },
      availableOther = index % 6 != 0,
    )
  }
}

@Composable
internal fun sampleOptionsPickListRequest(): OptionsPickRequest2 {
  // selectedId 1 matches the id of the first generated item.
  return OptionsPickRequest2.PickList(
    title = "Test",
    list = generatePickItems(),
    selectedId = 1,
  )
}

// ############ Previews ############
internal val pickListPreview: @Composable () -> Unit = {
  OptionsPickList(
    request = sampleOptionsPickListRequest() as OptionsPickRequest2.PickList,
    onDismiss = {},
  )
}

/**
 * Wraps the list preview in a Surface so that it is drawn on the theme's surface background.
 */
private val surfacePreview: @Composable () -> Unit = {
  Surface(content = pickListPreview)
}
