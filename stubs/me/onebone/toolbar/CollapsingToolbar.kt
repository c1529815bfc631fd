// Stand-in for me.onebone:toolbar-compose (not served): a scaffold whose toolbar shrinks from the
// height of its tallest child to that of its shortest as the body scrolls; only the members the app calls.
package me.onebone.toolbar

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

@Stable
class CollapsingToolbarState(initialHeight: Int = Int.MAX_VALUE) {
    var height: Int by mutableIntStateOf(initialHeight)
        private set
    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(0)
        internal set

    /** 1 when fully expanded, 0 when collapsed. */
    val progress: Float by derivedStateOf {
        if (maxHeight <= minHeight) 1f else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)
    }

    /** Changes the height by delta within the bounds; returns the part of delta used. */
    fun dispatchRawDelta(delta: Float): Float {
        val old = height.coerceIn(minHeight, maxHeight)
        height = (old + delta).roundToInt().coerceIn(minHeight, maxHeight)
        return (height - old).toFloat()
    }

    suspend fun expand() {
        animate(height.coerceIn(minHeight, maxHeight).toFloat(), maxHeight.toFloat()) { value, _ -> height = value.roundToInt() }
    }

    suspend fun collapse() {
        animate(height.coerceIn(minHeight, maxHeight).toFloat(), minHeight.toFloat()) { value, _ -> height = value.roundToInt() }
    }

    internal fun bounds(min: Int, max: Int) {
        minHeight = min
        maxHeight = max
        if (height > max || height == Int.MAX_VALUE) height = max else if (height < min) height = min
    }
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState {
    val toolbarState = rememberSaveable(saver = Saver({ it.height }, { CollapsingToolbarState(it) })) { CollapsingToolbarState() }
    return remember(toolbarState) { CollapsingToolbarScaffoldState(toolbarState) }
}

enum class ScrollStrategy {
    /** The toolbar collapses on any scroll up and expands on any scroll down. */
    EnterAlways,
    /** As EnterAlways, but expanding past the collapsed height waits until the body is at its top. */
    EnterAlwaysCollapsed,
    /** The toolbar collapses on scroll up and expands only once the body is back at its top. */
    ExitUntilCollapsed;

    internal fun connection(state: CollapsingToolbarState) = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val dy = available.y
            val consume = when {
                dy < 0 -> true
                this@ScrollStrategy == EnterAlways -> true
                this@ScrollStrategy == EnterAlwaysCollapsed -> state.height < state.minHeight
                else -> false
            }
            return if (consume) Offset(0f, state.dispatchRawDelta(dy)) else Offset.Zero
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0) Offset(0f, state.dispatchRawDelta(available.y)) else Offset.Zero
    }
}

interface CollapsingToolbarScope {
    /** The child stays at the top while the toolbar collapses. */
    fun Modifier.pin(): Modifier = then(ToolbarChildData(ToolbarChild.Pin))

    /** The child moves up by ratio of the collapsed distance. */
    fun Modifier.parallax(ratio: Float = 0.2f): Modifier = then(ToolbarChildData(ToolbarChild.Parallax(ratio)))

    /** The child moves from its expanded alignment to its collapsed one as the toolbar collapses. */
    fun Modifier.road(whenCollapsed: Alignment = Alignment.BottomCenter, whenExpanded: Alignment = Alignment.BottomCenter): Modifier =
        then(ToolbarChildData(ToolbarChild.Road(whenCollapsed, whenExpanded)))
}

internal sealed class ToolbarChild {
    object Pin : ToolbarChild()
    class Parallax(val ratio: Float) : ToolbarChild()
    class Road(val whenCollapsed: Alignment, val whenExpanded: Alignment) : ToolbarChild()
}

internal class ToolbarChildData(val child: ToolbarChild) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = child
}

private object ToolbarScopeInstance : CollapsingToolbarScope

@Composable
fun CollapsingToolbar(
    modifier: Modifier = Modifier,
    collapsingToolbarState: CollapsingToolbarState,
    content: @Composable CollapsingToolbarScope.() -> Unit,
) {
    Layout(content = { ToolbarScopeInstance.content() }, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)) }
        val max = placeables.maxOfOrNull { it.height } ?: 0
        val min = placeables.minOfOrNull { it.height } ?: 0
        collapsingToolbarState.bounds(min, max)
        val height = collapsingToolbarState.height.coerceIn(min, max)
        val progress = collapsingToolbarState.progress
        val width = placeables.maxOfOrNull { it.width }?.coerceIn(constraints.minWidth, constraints.maxWidth) ?: constraints.minWidth
        layout(width, height) {
            placeables.forEachIndexed { i, placeable ->
                when (val child = measurables[i].parentData as? ToolbarChild) {
                    is ToolbarChild.Pin -> placeable.placeRelative(0, 0)
                    is ToolbarChild.Road -> {
                        val size = IntSize(width, height)
                        val item = IntSize(placeable.width, placeable.height)
                        val collapsed = child.whenCollapsed.align(item, size, layoutDirection)
                        val expanded = child.whenExpanded.align(item, size, layoutDirection)
                        placeable.placeRelative(
                            IntOffset(
                                (collapsed.x + (expanded.x - collapsed.x) * progress).roundToInt(),
                                (collapsed.y + (expanded.y - collapsed.y) * progress).roundToInt(),
                            )
                        )
                    }
                    is ToolbarChild.Parallax -> placeable.placeRelative(0, -((max - height) * child.ratio).roundToInt())
                    null -> placeable.placeRelative(0, height - placeable.height)
                }
            }
        }
    }
}

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbarModifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable () -> Unit,
) {
    val connection = remember(scrollStrategy, state) { scrollStrategy.connection(state.toolbarState) }
    Column(modifier = modifier.nestedScroll(connection)) {
        CollapsingToolbar(modifier = toolbarModifier, collapsingToolbarState = state.toolbarState, content = toolbar)
        Box(modifier = Modifier.fillMaxSize()) { body() }
    }
}
