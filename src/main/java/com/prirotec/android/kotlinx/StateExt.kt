package com.prirotec.android.kotlinx

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.derivedStateOf as derivedStateOfRuntime
import androidx.compose.runtime.mutableStateOf as mutableStateOfRuntime
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow as snapshotFlowRuntime
import androidx.compose.runtime.structuralEqualityPolicy
import kotlinx.coroutines.flow.Flow

fun <T> derivedStateOf(calculation: () -> T) = derivedStateOfRuntime(calculation)

fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()) = mutableStateOfRuntime(value, policy)

/**
 * The state is created once per composition slot, and every recomposition writes the latest value
 * into it.
 */
@Composable
fun rememberUpdatedState(newValue: Any?): MutableState<Any?> = remember { mutableStateOf(newValue) }.apply { value = newValue }

fun <T> snapshotFlow(block: () -> T): Flow<T> = snapshotFlowRuntime(block)
