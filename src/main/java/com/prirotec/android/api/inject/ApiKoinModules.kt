/*
 * Collects the general, api, database and repository modules into one array.
 */
package com.prirotec.android.api.inject

val apiKoinModules = arrayOf(
    generalModule, apiModule, databaseModule, repositoryModule
)
