/*
 * Wraps a category's description text so it can appear as its own list row.
 */
package com.dranebex.ui.ui.kb.itemview

data class KusKbCategoryDescription(val description: String)
