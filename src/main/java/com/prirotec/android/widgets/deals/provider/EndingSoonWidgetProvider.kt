/*
 * Ending-soon deals widget, which inherits all click handling and is backed by
 * EndingSoonWidgetService.
 */
package com.prirotec.android.widgets.deals.provider

import com.prirotec.android.widgets.deals.service.EndingSoonWidgetService

class EndingSoonWidgetProvider : BaseDealsWidgetProvider() {
    override val serviceClass: Class<*> = EndingSoonWidgetService::class.java
}
