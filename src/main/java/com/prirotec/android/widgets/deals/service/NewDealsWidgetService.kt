/*
 * Serves the new-deals widget's rows through a factory that is fixed to the "new" feed and has its
 * own view-more title. Each onGetViewFactory call builds a new factory.
 */
package com.prirotec.android.widgets.deals.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.prirotec.android.R

class NewDealsWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = NewDealsWidgetFactory()

    internal class NewDealsWidgetFactory : BaseDealsWidgetFactory() {

        override fun getFeed() = "new"
        override fun getViewMoreTitle(): String? = getString(R.string.new_view_more)
    }
}
