package com.dranebex.core.utils.helpers

/**
 * Runs at most one task at a time; see ControlledRunnerExampleImplementation.
 */
internal typealias ControlledRunner<T> = ControlledRunnerExampleImplementation<T>
