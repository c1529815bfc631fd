/*
 * Supplies the header row of the sandbox deals widget as a Glance composable lambda. The row holds
 * a weighted title that opens a web page through an ACTION_VIEW intent, followed by a 48 dp square
 * refresh target. Tapping the box or its icon runs SandboxActionRefresh, which queues the refresh
 * work. The refresh icon is tinted at runtime with the theme's onSurface color and handed to
 * Glance as a bitmap, so it follows the light and dark schemes.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Intent
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.kotlinx.dp2Px

@Suppress("ClassName")
internal object ComposableSingletons {
    internal object SandboxDeals {
        /**
         * The RowScope receiver is needed for defaultWeight, which lets the title take the width
         * left over after the fixed 48 dp box and so pushes the box to the row's end. Colors are
         * read from MaterialTheme, so the surrounding theme decides them.
         */
        val `lambda-1`: @Composable RowScope.() -> Unit = {
            val context = LocalContext.current
            Text(
                text = context.getString(R.string.daily_top_deals),
                modifier = GlanceModifier
                    .clickable(
                        actionStartActivity(
                            Intent(Intent.ACTION_VIEW, "https://sandbox.example".toUri())
                        )
                    )
                    .padding(start = Dimens.spacing2)
                    .defaultWeight(),
                style = TextStyle(
                    color = ColorProvider(MaterialTheme.colorScheme.onSurface),
                    fontSize = 18.sp
                )
            )

            // Shared by the refresh box and its icon so both trigger the same refresh
            val clickModifier = GlanceModifier.clickable(actionRunCallback<SandboxActionRefresh>())
            Box(
                modifier = clickModifier
                    .width(48.dp)
                    .height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                val size = REFRESH_SIZE.dp
                val context = LocalContext.current
                // The bitmap is sized in pixels from the same dp value used for the image's layout
                // size, so its pixel size matches the size it is shown at on this screen's
                // density.
                val px = context.dp2Px(size.value.toInt())
                // mutate gives this drawable its own state, so the tint below does not change
                // other uses of the same resource. The !! throws if the resource cannot be loaded.
                val drawable = AppCompatResources.getDrawable(LocalContext.current, R.drawable.ic_processing)!!.mutate()
                DrawableCompat.setTint(
                    drawable,
                    MaterialTheme.colorScheme.onSurface.toArgb()
                )

                Image(
                    provider = ImageProvider(
                        bitmap = drawable.toBitmap(px, px)
                    ),
                    contentDescription = LocalContext.current.getString(R.string.refresh),
                    modifier = clickModifier
                        .width(size)
                        .height(size)
                )
            }
        }
    }
}
