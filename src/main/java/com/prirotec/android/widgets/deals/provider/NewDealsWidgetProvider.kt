/*
 * New deals widget, which inherits all click handling and is backed by NewDealsWidgetService.
 */
package com.prirotec.android.widgets.deals.provider

import com.prirotec.android.widgets.deals.service.NewDealsWidgetService

class NewDealsWidgetProvider : BaseDealsWidgetProvider() {
    override val serviceClass: Class<*> = NewDealsWidgetService::class.java
}
