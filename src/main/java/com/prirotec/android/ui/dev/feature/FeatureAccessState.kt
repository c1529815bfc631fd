/*
 * Exposes the feature access screen's title, loading flag and flag items as read-only views over
 * Compose State objects supplied by the caller.
 */
package com.prirotec.android.ui.dev.feature

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * By default the screen has no title, is not loading and has an empty flag list.
 */
class FeatureAccessState(
    titleState: State<String?> = mutableStateOf(null),
    loadingState: State<Boolean> = mutableStateOf(false),
    flagsState: State<ImmutableList<FeatureAccessItem>> = mutableStateOf(persistentListOf())
) {
    val title by titleState
    val isLoading by loadingState
    val flags by flagsState
}
