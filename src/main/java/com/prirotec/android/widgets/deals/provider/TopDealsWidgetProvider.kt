/*
 * Top deals widget, which inherits all click handling and is backed by TopDealsWidgetService.
 */
package com.prirotec.android.widgets.deals.provider

import com.prirotec.android.widgets.deals.service.TopDealsWidgetService

class TopDealsWidgetProvider : BaseDealsWidgetProvider() {
    override val serviceClass: Class<*> = TopDealsWidgetService::class.java
}
