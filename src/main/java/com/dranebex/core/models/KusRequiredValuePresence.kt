package com.dranebex.core.models

import com.dranebex.core.exception.KusMissingPropertyException

/**
 * Throws KusMissingPropertyException for the first required attribute that is absent or null.
 */
internal fun KusModel.checkRequiredValuePresence(requiredProperties: List<String>) {
    // If attributes is not a map, every lookup is null, so the first required name throws.
    val attributes = attributes as? Map<*, *>
    requiredProperties.firstOrNull { attributes?.get(it) == null }?.let {
        throw KusMissingPropertyException(it)
    }
}

@JvmName("checkModelRequiredValuePresence")
internal fun checkRequiredValuePresence(model: KusModel, requiredProperties: List<String>) =
    model.checkRequiredValuePresence(requiredProperties)
