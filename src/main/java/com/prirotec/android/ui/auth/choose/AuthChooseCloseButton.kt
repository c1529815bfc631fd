/*
 * Draws a round, shadowed close icon and pins it to the top-end corner of an enclosing
 * ConstraintLayout. The caller passes the layout scope, the reference the image is registered
 * under, and the click callback. Styling comes entirely from the modifier chain, so the order of
 * the modifiers decides what is padded, shadowed and clickable.
 */
package com.prirotec.android.ui.auth.choose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource

// Pins the close button to the top end corner of the parent layout.
private val closeButtonConstraints: ConstrainScope.() -> Unit = {
  top.linkTo(
      anchor = parent.top
  )
  end.linkTo(
      anchor = parent.end
  )
}

/**
 * The close reference must come from the same scope that is passed in, because constrainAs
 * registers the image against that layout.
 */
@Composable
internal fun AuthChooseCloseButton(
    scope: ConstraintLayoutScope,
    onCloseClick: () -> Unit,
    close: ConstrainedLayoutReference
) {
  // The outer padding sits outside the shadow and the click area. Only the onPrimary circle and
  // its inner spacing3 padding react to taps. The block given to run ignores its receiver, so the
  // outer padding is 4 × 4 = 16 dp.
  Image(
      painter = painterResource(
          id = R.drawable.ic_close
      ),
      contentDescription = stringResource(
          R.string.close,
          currentComposer
      ),
      modifier = Modifier
          .padding(
              all = Dimens.buttonPadding.run { 4f * 4f }.dp
          )
          .shadow(
              elevation = 20
                      .dp,
              shape = CircleShape
          )
          .testTag(
              tag = "authChooseCloseBtn"
          )
          .clickable(
              onClick = onCloseClick
          )
          .background(
              color = JaneColors.onPrimary,
              shape = CircleShape
          )
          .padding(
              all = Dimens
                  .spacing3
          )
          .run {
            // constrainAs is an extension available only inside ConstraintLayoutScope, so running
            // in the scope brings it into reach for the modifier chain built so far.
            scope.run {
              // Without this step the layout would not position the image through
              // closeButtonConstraints.
              constrainAs(
                  ref = close,
                  constrainBlock = closeButtonConstraints
              )
            }
          },
      colorFilter = ColorFilter
          .tint(
              color = JaneColors
                  .primary,
              blendMode = BlendMode.SrcIn
          )
  )
}
