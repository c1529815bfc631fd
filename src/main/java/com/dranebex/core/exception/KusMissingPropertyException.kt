package com.dranebex.core.exception

import java.io.IOException

/**
 * Thrown when a required attribute is missing from a server document; propertyName names it.
 */
class KusMissingPropertyException(val propertyName: String) : IOException(
    "Required property $propertyName is missing")
