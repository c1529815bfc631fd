/*
 * Holds the arguments for one DealDetailsFullImages call and repeats that call from Content.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.ui.unit.toOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage

private class DealDetailsFullImagesContent(
    private val images: List<DealDetailsUiImage>,
    private val modifier: Modifier,
    private val initialSize: IntSize,
    private val initialOffset: IntOffset,
    private val finalSize: IntSize,
    private val initialHasEnterAnimRun: Boolean,
    private val closeClick: () -> Unit,
    private val imagePosition: Int,
    private val imageSelected: (Int) -> Unit,
    private val onZoom: () -> Unit
) {
    @Composable
    fun Content() {
        // Every argument is passed through in constructor order, and only initialOffset changes
        // form.
        DealDetailsFullImages(
            images,
            modifier,
            initialSize,
            initialOffset.toOffset(),
            finalSize,
            initialHasEnterAnimRun,
            closeClick,
            imagePosition,
            imageSelected,
            onZoom
        )
    }
}
