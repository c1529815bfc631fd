/*
 * Base fragment that gives its subclasses a lazily injected analytics client, navigation handler
 * and error handler, plus default screen flags and a way to toggle full-screen loading on the
 * hosting activity.
 */
package com.prirotec.android.core.fragments

import android.content.Intent
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.prirotec.android.core.activities.JaneBaseActivity
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.helpers.ErrorHandler
import com.prirotec.android.ui.general.FragmentNavigation
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

open class JaneBaseFragment @JvmOverloads constructor(@LayoutRes layoutResId: Int = 0) :
    Fragment(layoutResId),
    FragmentNavigation,
    FragmentScreenInfoProvider {

    val tracker: AnalyticsClient by inject()

    val navigationHandler: NavigationHandler by inject()

    /**
     * Koin resolves this on first access and passes this fragment as the injection parameter.
     */
    val errorHandler: ErrorHandler by inject { parametersOf(this) }

    override val showToolbar: Boolean = true

    open val showFavoriteAnim: Boolean = true

    override val hideBottomBar: Boolean = false

    override val screenRecordMask: Boolean = false

    final override fun getAllowAppBarScroll() = Unit

    final override fun getAllowBottomBarScroll() = Unit

    final override fun getShowBackArrow() = Unit

    /**
     * Fragment.view is null before the view is created and after it is destroyed.
     */
    val isViewAlive: Boolean
        get() = view != null

    /**
     * Does nothing when the fragment is detached or the host is not a JaneBaseActivity.
     */
    fun setFullScreenLoading(isLoading: Boolean) {
        (activity as? JaneBaseActivity)?.setFullscreenLoading(isLoading)
    }

    open fun onActivityReenter(resultCode: Int, data: Intent?) = Unit
}
