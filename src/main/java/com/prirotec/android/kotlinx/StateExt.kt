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

// Left out of the build: it rests on Compose runtime internals (SnapshotStateKt__DerivedStateKt) that no served
// version exposes, and nothing calls it.
// /**
//  * Pushes start and done onto the runtime's per-thread observer stack, so derived state
//  * recalculations inside block report to them, then pops the pair even if block throws.
//  */
// fun observeDerivedStateRecalculations(block: () -> Unit, start: (Any?) -> Unit, done: (Any?) -> Unit) {
//     val observers = SnapshotStateKt__DerivedStateKt.derivedStateObservers
//     val vector = observers.get()
//             ?: MutableVector<Pair<(Any?) -> Unit, (Any?) -> Unit>>(arrayOfNulls(16)).also { observers.set(it) }
//     val observer = start to done
//     try {
//         vector.add(observer)
//         block()
//     } finally {
//         // Pop the observer pushed for this block
//         vector.removeAt(vector.size - 1)
//     }
// }

/**
 * The state is created once per composition slot, and every recomposition writes the latest value
 * into it.
 */
@Composable
fun rememberUpdatedState(newValue: Any?): MutableState<Any?> = remember { mutableStateOf(newValue) }.apply { value = newValue }

fun <T> snapshotFlow(block: () -> T): Flow<T> = snapshotFlowRuntime(block)
