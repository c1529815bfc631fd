/*
 * Records experiments by reference. A later entry with the same reference, including null,
 * replaces the earlier one and keeps its original position in insertion order.
 */
package com.selviren.mobile.sdk.core.natives.experiments

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * The experiments the component's pages run, by reference.
 */
internal class ExperimentsManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    private val experiments = LinkedHashMap<String?, Experiment>()

    /**
     * Locking on the map keeps concurrent calls from interleaving their writes.
     */
    fun setExperiments(list: List<Experiment>) = synchronized(experiments) {
        list.forEach { experiments[it.reference] = it }
    }
}
