/*
 * Serves the ending-soon widget's rows through a factory that is fixed to the "ending-soon" feed
 * and has its own view-more title. Each onGetViewFactory call builds a new factory.
 */
package com.prirotec.android.widgets.deals.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.prirotec.android.R

class EndingSoonWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = EndingSoonWidgetFactory()

    internal class EndingSoonWidgetFactory : BaseDealsWidgetFactory() {

        override fun getFeed() = "ending-soon"
        override fun getViewMoreTitle(): String? = getString(R.string.ending_soon_view_more)
    }
}
