/*
 * Models one node of a navigation tree that is decoded from JSON. It uses the action's key as its
 * navigation code and can flatten its whole subtree into a single list.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.NavItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoNavigationItem(
    val name: String,
    val slug: String?,
    val slugPath: String?,
    val actionSpecification: DtoNavAction,
    val description: String,
    val tooltip: String,
    @Json(name = "icon") val regularIcon: DtoNavigationIcon? = null,
    val squareIcon: DtoNavigationIcon? = null,
    val children: List<DtoNavigationItem>? = null
) : NavItem {
    override val navCode: String
        get() = actionSpecification.key

    // Nested descendants first, followed by the direct children
    val allChildren: List<DtoNavigationItem>
        get() {
            val menuItems = mutableListOf<DtoNavigationItem>()
            // Each child's subtree is collected before the direct children are added. So for A
            // with children B (whose child is D) and C, the result is [D, B, C]. A null children
            // list yields an empty list.
            children?.forEach { menuItem ->
                menuItems.addAll(menuItem.allChildren)
            }
            children?.let { menuItems += it }
            return menuItems
        }
}
