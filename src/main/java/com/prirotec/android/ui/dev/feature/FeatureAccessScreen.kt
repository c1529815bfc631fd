/*
 * Shows a developer screen of feature flags as a pull-to-refresh list, with dialogs to toggle a
 * flag, edit its variation or clear it. The defaulted overload gathers a view model's flows into a
 * FeatureAccessState and hands the view model's methods down as callbacks to the stateless
 * overload. The stateless overload records which dialog is open in saveable state. A dialog shows
 * while its state is true or non-null, and each confirming action calls its callback and then
 * resets that state to close it.
 */
package com.prirotec.android.ui.dev.feature

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * Gets the view model and navigation handler from Koin when the caller passes none.
 */
@Composable
fun FeatureAccessScreen(
    modifier: Modifier = Modifier,
    viewModel: FeatureAccessViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get()
) {
    // Collection is lifecycle-aware, so the state follows the flows' emissions only while the
    // lifecycle is active.
    val state = FeatureAccessState(
        viewModel.titleFlow.collectAsStateWithLifecycle(),
        viewModel.isLoadingStateFlow.collectAsStateWithLifecycle(),
        viewModel.flagsFlow.collectAsStateWithLifecycle(),
    )

    // Only the back action comes from the navigation handler; every other callback is a view model
    // method reference.
    FeatureAccessScreen(
        state,
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onLoad = viewModel::load,
        onClearFlags = viewModel::clearDevFlags,
        onTokenExpired = viewModel::triggerTokenExpired,
        onFeatureSet = viewModel::turnFeatureOnOrOff,
        onFeatureVariantSet = viewModel::setFeatureVariation,
        onFeatureClear = viewModel::clearDevFlag
    )
}

/**
 * Any callback left null makes that gesture do nothing, since each is called with ?.invoke.
 */
@Composable
private fun FeatureAccessMain(
    state: FeatureAccessState,
    modifier: Modifier = Modifier,
    onLoad: ((Boolean) -> Unit)? = null,
    onClick: ((FeatureAccessItem) -> Unit)? = null,
    onLongClick: ((FeatureAccessItem) -> Unit)? = null,
    onVariationClick: ((FeatureAccessItem) -> Unit)? = null,
) {
    // A swipe passes true to onLoad, which sets a user refresh apart from the first load below,
    // which passes false.
    val swipeState = rememberSwipeRefreshState(state.isLoading) { onLoad?.invoke(true) }

    SwipeRefresh(swipeState, modifier.fillMaxSize()) {
        FeatureAccessList(state, Modifier.fillMaxSize(), onClick, onLongClick, onVariationClick)
    }

    // Because the key is Unit, the first load runs once when this enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        onLoad?.invoke(false)
    }
}

@Composable
fun FeatureAccessScreen(
    state: FeatureAccessState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onLoad: ((Boolean) -> Unit)? = null,
    onClearFlags: (() -> Unit)? = null,
    onTokenExpired: (() -> Unit)? = null,
    onFeatureSet: ((String, Boolean) -> Unit)? = null,
    onFeatureVariantSet: ((String, String) -> Unit)? = null,
    onFeatureClear: ((String) -> Unit)? = null,
) {
    // Saveable state keeps an open dialog, with its flag and variation text, across configuration
    // changes.
    var showDevDialog by rememberSaveable { mutableStateOf(false) }
    // Server name of the long-pressed flag
    var longClickItem by rememberSaveable { mutableStateOf<String?>(null) }
    // Server name and current variation text of the flag being edited
    var variationItem by rememberSaveable { mutableStateOf<Pair<String, String>?>(null) }

    // A null title shows as an empty string.
    ScrollAppBarFragment(
        modifier,
        state.title ?: "",
        backClick = backClick,
        actions = {
            IconButton(onClick = { showDevDialog = true }) {
                // Tapping the overflow icon opens the general options dialog for clearing flags or
                // expiring the token.
                Icon(Icons.Default.MoreVert, contentDescription = null)
            }
        },
    ) { padding ->
        FeatureAccessMain(
            state,
            Modifier.padding(padding),
            onLoad,
            onClick = { onFeatureSet?.invoke(it.serverName, !it.isOn()) },
            onLongClick = { longClickItem = it.serverName },
            onVariationClick = { variationItem = Pair(it.serverName, it.variation?.toString() ?: "") },
        )
    }

    if (showDevDialog) {
        FeatureDevOptionsDialog(
            onDismiss = { showDevDialog = false },
            onClearFlags = onClearFlags,
            onTokenExpired = onTokenExpired,
        )
    }

    // The long-press dialog can force the flag on, force it off or clear its override, and each
    // choice closes the dialog afterward.
    longClickItem?.let { serverName ->
        FeatureDevOptionsLongDialog(
            serverName,
            { longClickItem = null },
            {
                onFeatureSet?.invoke(serverName, true)
                longClickItem = null
            },
            {
                onFeatureSet?.invoke(serverName, false)
                longClickItem = null
            },
            {
                onFeatureClear?.invoke(serverName)
                longClickItem = null
            },
        )
    }

    // The dialog starts from the flag's current variation text, which is empty when the variation
    // is null.
    variationItem?.let { pair ->
        FeatureDevOptionsVariationDialog(
            pair.first,
            pair.second,
            { variationItem = null },
            {
                // The edited text is sent with the flag's server name before the dialog closes.
                onFeatureVariantSet?.invoke(pair.first, it)
                variationItem = null
            },
        )
    }
}
