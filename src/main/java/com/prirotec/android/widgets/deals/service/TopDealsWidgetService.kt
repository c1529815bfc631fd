/*
 * Serves the top-deals widget's rows through a factory fixed to the "popular" feed. That is the
 * same code handleItemClick falls back to when a click carries no feed.
 */
package com.prirotec.android.widgets.deals.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.prirotec.android.R

class TopDealsWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = TopDealsWidgetFactory()

    internal class TopDealsWidgetFactory : BaseDealsWidgetFactory() {

        override fun getFeed() = "popular"
        override fun getViewMoreTitle(): String? = getString(R.string.popular_view_more)
    }
}
