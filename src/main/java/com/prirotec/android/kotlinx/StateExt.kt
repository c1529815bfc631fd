package com.prirotec.android.kotlinx

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DerivedState
import androidx.compose.runtime.DerivedStateObserver
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.derivedStateOf as derivedStateOfRuntime
import androidx.compose.runtime.mutableStateOf as mutableStateOfRuntime
import androidx.compose.runtime.observeDerivedStateRecalculations as observeDerivedStateRecalculationsRuntime
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow as snapshotFlowRuntime
import androidx.compose.runtime.structuralEqualityPolicy
import kotlinx.coroutines.flow.Flow

fun <T> derivedStateOf(calculation: () -> T) = derivedStateOfRuntime(calculation)

fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()) = mutableStateOfRuntime(value, policy)

/**
 * Pushes start and done onto the runtime's per-thread observer stack, so derived state
 * recalculations inside block report to them, then pops the pair even if block throws.
 */
@OptIn(InternalComposeApi::class)
fun observeDerivedStateRecalculations(block: () -> Unit, start: (Any?) -> Unit, done: (Any?) -> Unit) {
    val onStart = start
    val onDone = done
    val observer = object : DerivedStateObserver {
        override fun start(derivedState: DerivedState<*>) = onStart(derivedState)
        override fun done(derivedState: DerivedState<*>) = onDone(derivedState)
    }
    observeDerivedStateRecalculationsRuntime(observer, block)
}

/**
 * The state is created once per composition slot, and every recomposition writes the latest value
 * into it.
 */
@Composable
fun rememberUpdatedState(newValue: Any?): MutableState<Any?> = remember { mutableStateOf(newValue) }.apply { value = newValue }

fun <T> snapshotFlow(block: () -> T): Flow<T> = snapshotFlowRuntime(block)
