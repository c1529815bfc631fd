/*
 * Acts as a removeAll predicate that matches unknown items after the first; getAndSet returns
 * false only for the first unknown seen with a given flag.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoExploreUnknown
import com.prirotec.android.api.services.interfaces.ExploreData

import java.util.concurrent.atomic.AtomicBoolean

class SkipFirstUnknown(
    private val skippedFirst: AtomicBoolean
) : (ExploreData) -> Boolean {
    override fun invoke(data: ExploreData): Boolean {
        return (data is DtoExploreUnknown) && (skippedFirst.getAndSet(true))
    }
}
