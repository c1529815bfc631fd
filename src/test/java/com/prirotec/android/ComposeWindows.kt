package com.prirotec.android

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.data.enums.NavPath
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.awaitCancellation
import org.robolectric.Robolectric

/**
 * The app started from its launcher. As Compose's own test rule does, animations that never end (a spinner, a popup
 * watching its place) wait instead of asking for frames, which the paused main looper would otherwise run for ever.
 * Compose's process-wide main dispatcher may still count on a callback that the last test's looper reset dropped, and
 * would then run nothing it is handed: it is told to post again.
 */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class)
fun AppRule.launch(intent: Intent = Intent(app, MainNavActivity::class.java)): MainNavActivity {
    // The interceptor of Compose's main context is the dispatcher whose flags are reset below.
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    // With both flags false, the dispatcher no longer counts on a callback being pending.
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")
        .forEach { AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main, false) }
    // An empty task makes it post its callback to this test's looper.
    main.dispatch(EmptyCoroutineContext, Runnable {})
    // Set before the activity is built, so every window the activity creates gets this recomposer.
    WindowRecomposerPolicy.setFactory {
        it.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            // awaitCancellation suspends until the scope ends and never calls block, so no frame
            // is asked for.
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
        })
    }
    return Robolectric.buildActivity(MainNavActivity::class.java, intent).setup().get()
}

/** The app started from a link to one of its screens (the NavPath a deep link or notification carries). */
fun AppRule.open(path: NavPath) = launch(Intent(app, MainNavActivity::class.java).also { with(MainNavActivity.IntentOptions) { it.pathKey = path } })

/** What every Compose window on screen (activity and dialogs) shows, laid out once as a drawn frame would be. */
fun shown(): List<SemanticsNode> = WindowManagerGlobal.getInstance().windowViews.flatMap(::composeRoots).flatMap {
    // Laid out first, so the semantics read below match the current state.
    it.measureAndLayoutForTest()
    it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
}

/**
 * Views are searched depth first; a Compose root's own children are not searched.
 */
private fun composeRoots(view: View): List<RootForTest> = when (view) {
    is RootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts a node shows or reads out. */
val SemanticsNode.texts: List<String>
    get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/**
 * Waits for the nodes showing [text] (exactly, or matching it as a pattern). While none shows, each list is moved
 * to its next row every few looks (from its first row again past its end or its tenth), as a user scrolls to find a row.
 */
fun AppRule.nodes(text: String): List<SemanticsNode> {
    var looks = 0
    return waitFor {
        val all = shown()
        // [text] is also compiled as a regular expression against every text that is not equal to
        // it, so it must be a valid pattern.
        all.filter { n -> n.texts.any { it == text || it.matches(Regex(text)) } }.ifEmpty {
            all.mapNotNull { it.config.getOrNull(SemanticsActions.ScrollToIndex)?.action }
                .forEach { if (runCatching { it(looks / 5 % 10) }.isFailure) looks = -1 }
            looks++
            null
        }
    }
}

/**
 * The node itself first, then its ancestors up to the root.
 */
private fun SemanticsNode.holder(action: SemanticsPropertyKey<*>) = generateSequence(this) { it.parent }.firstOrNull { action in it.config }

/** Taps what shows [text] (a button or row, not a text field's label): the nearest node holding it that takes a click. */
fun AppRule.tap(text: String) {
    // Nodes that take text are skipped, so a text field's label never taps the field.
    nodes(text).firstNotNullOf { it.holder(SemanticsActions.OnClick)?.takeIf { SemanticsActions.SetText !in it.config } }
        .config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types into the text field labelled [label]. */
fun AppRule.type(label: String, value: String) {
    // SetText replaces the field's whole content with [value].
    nodes(label).firstNotNullOf { it.holder(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
}
